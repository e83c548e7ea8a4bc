/*
 * Records a sign-up video with the front camera, or shows the finished state when
 * Globals.VIDEO_UPLOADED is already true. prepareVideoRecorder opens a camera through
 * getCameraInstance and creates a MediaRecorder. It passes both, with the status views and the
 * camera index, to a CameraPreviewRecording view placed in the camera_preview frame.
 * releaseMediaRecorder stops and frees the recorder, relocks the camera and closes the video
 * stream held statically by CameraPreviewRecording. The back button is disabled, and proceeding
 * leads to UpdatePhotoAlbumActivity.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

public class SignUp_Next_6 extends AppCompatActivity implements View.OnClickListener{

    capturevideo startCam = null;
    VideoView videoView = null;

    Camera mCamera=null;
    MediaRecorder mediaRecorder=null;
    FrameLayout flPreview=null;

    CameraPreviewRecording mPreview=null;
    private static int camId;

    public TextView labelRecording =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_next_6);

        if (!Globals.VIDEO_UPLOADED){
            prepareVideoRecorder();
        }
        else{
            // When the recording is already done, the camera is never opened: the status and
            // proceed layouts are shown, the recording icon is hidden and the label reads
            // "Recording Done".
            findViewById(R.id.layoutRecordingStarted).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutBtnProceed).setVisibility(View.VISIBLE);

            findViewById(R.id.iconRecordingStarted).setVisibility(View.INVISIBLE);
            TextView labelRecording = (TextView)findViewById(R.id.labelRecordingText);
            labelRecording.setText("Recording Done");
        }
    }
    @Override
    public void onBackPressed() {
        if (ShouldAllowBack()){
            super.onBackPressed();
        }

    }

    /**
     * Returns false in every case, so onBackPressed never calls super and back presses are ignored
     * on this screen.
     */
    private boolean ShouldAllowBack(){
        return false;
    }

    @Override
    public void onClick(View view) {
        try{
            if(view.getId()==R.id.btnProceed){
                onClickProceed();
            }
        }
        catch (Exception ex){

        }

    }

    protected void onClickProceed(){
        try{

            findViewById(R.id.btnProceed).setBackgroundColor(Color.GRAY);

            Context context = getApplicationContext();
            Intent intentUpdateImageActivity = new Intent(context, UpdatePhotoAlbumActivity.class);
            intentUpdateImageActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentUpdateImageActivity);

        }
        catch (Exception ex){

        }
    }

    /************************ Recording related code ************************************/

    protected void onClickStopCam(View view){
        // Stopping the recording is delegated to releaseMediaRecorder; any exception it throws is
        // swallowed.
        try{
            releaseMediaRecorder();
        }
        catch (Exception ex){

        }
    }
    /**
     * Static, so the opened camera and camId are shared by every instance of this activity.
     */
    private static Camera cam = null;
    private static long BYTES_READ_START = 0;
    private static final int BYTES_BLOCK_SIZE = 1024 * 100;
    /**
     * Camera.open throws when the camera is missing or in use; the catch turns that into null,
     * which prepareVideoRecorder reports as false.
     */
    private static Camera getCameraInstance() {

        try{
            cam = android.hardware.Camera.open(findFrontFacingCamera());
        }
        catch (Exception ex)
        {
            cam = null;
        }
        return cam;

    }


    /**
     * Returns the index of the first front-facing camera and also stores it in camId for the
     * preview. With a back camera at 0 and a front camera at 1 it returns 1. With no front camera,
     * or no camera at all, it falls back to 0.
     */
    private static int findFrontFacingCamera() {

        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camId = i;
                return i;
            }
        }
        camId = 0;
        return 0;

    }

    public boolean prepareVideoRecorder(){



        // getCameraInstance must run before the preview is built, because it sets camId as a side
        // effect.
        mCamera = getCameraInstance();
        if (mCamera == null) {
            return false;
        }
        mediaRecorder = new MediaRecorder();


        flPreview = (FrameLayout) findViewById(R.id.camera_preview);
        TextView labelRecordingText = (TextView) findViewById(R.id.labelRecordingText);
        RelativeLayout layoutRecordingStarted = (RelativeLayout) findViewById(R.id.layoutRecordingStarted);
        RelativeLayout layoutBtnProceed = (RelativeLayout) findViewById(R.id.layoutBtnProceed);
        ImageView iconRecordingStarted = (ImageView) findViewById(R.id.iconRecordingStarted);

        mPreview = new CameraPreviewRecording(this, this, mCamera, mediaRecorder,flPreview,labelRecordingText,layoutRecordingStarted,layoutBtnProceed,iconRecordingStarted, camId);
        flPreview.addView(mPreview);

        findViewById(R.id.layoutRecordingStarted).setVisibility(View.VISIBLE);

        return true;
    }
    public void releaseMediaRecorder(){
        // Returns without changes when no recorder exists, so a second call after release does
        // nothing.
        if (mediaRecorder != null) {
            mediaRecorder.stop();  // stop the recording
            mediaRecorder.reset(); // clear recorder configuration
            mediaRecorder.release(); // release the recorder object
            mediaRecorder = null;
            mCamera.lock(); // lock camera for later use

            // If close throws, removeAllViews is skipped and the preview stays attached.
            try {
                CameraPreviewRecording.fileOutputStreamVideo.close();
                flPreview.removeAllViews();
            }
            catch (IOException ioEx){

            }
        }
    }

}
