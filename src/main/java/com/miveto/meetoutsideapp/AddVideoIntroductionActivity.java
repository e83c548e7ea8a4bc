/*
 * Records a video introduction with the front camera. On creation it opens the camera, builds a
 * MediaRecorder and hands both, with the status views, to CameraPreviewRecording, which goes into
 * the preview frame. The static helpers choose the camera index and leave it in camId, and
 * prepareVideoRecorder reads camId only after getCameraInstance has set it. releaseMediaRecorder
 * stops and frees the recorder, relocks the camera, closes the output stream held statically by
 * CameraPreviewRecording and empties the preview frame. The proceed button passes the saved email
 * to the profile helper and opens the profile screen.
 */
package com.miveto.meetoutsideapp;

import android.content.Intent;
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

public class AddVideoIntroductionActivity extends AppCompatActivity
        implements View.OnClickListener
{
        capturevideo startCam = null;
        VideoView videoView = null;
        Camera mCamera = null;
        MediaRecorder mediaRecorder = null;
        FrameLayout flPreview = null;
        CameraPreviewRecording mPreview = null;
        private static final int BYTES_BLOCK_SIZE = 100*1024;
        private static long BYTES_READ_START = 0;
        public TextView labelRecording = null;
        /**
         * Static, so the opened camera and its index are shared by every instance of this activity
         * rather than kept per screen.
         */
        private static Camera cam;
        private static int camId;

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_addvideointroduction);
                // The shared upload flag is cleared each time this screen is created.
                Globals.VIDEO_UPLOADED = false;

                if (!Globals.VIDEO_UPLOADED) {
                        // The boolean result is not checked; when no camera opens, the preview
                        // frame simply stays empty.
                        prepareVideoRecorder();
                }
                else {
                        findViewById(R.id.layoutRecordingStarted).setVisibility(View.VISIBLE);
                        findViewById(R.id.layoutBtnProceed).setVisibility(View.VISIBLE);

                        findViewById(R.id.iconRecordingStarted).setVisibility(View.INVISIBLE);
                        ((TextView) findViewById(R.id.labelRecordingText)).setText("Recording Done");
                }
        }

        @Override
        public void onClick(View v) {
                // Any exception from the proceed path is swallowed, so a failure leaves the user
                // on this screen with no message.
                try {
                        if (v.getId() == R.id.btnProceed) {
                                onClickProceed();
                        }
                }
                catch (Exception e) {}
        }

        protected void onClickProceed()
        {
            try {
                        // The email saved under the "emailid" preference identifies whose stored
                        // profile is passed to the helper before the profile screen opens.
                        HelperClasses.GeneralFunctions.SetUserProfileToNullToForceUpdate(
                                getApplicationContext(),
                                HelperClasses.ReadWritePreferences.GetPreferenceString(
                                        getApplicationContext(), "emailid"));

                        Intent i = new Intent(AddVideoIntroductionActivity.this, profile.class);
                        // The start goes through the application context rather than this
                        // activity, and Android requires FLAG_ACTIVITY_NEW_TASK when an activity
                        // is started from a non-activity context.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(i);
            }
            catch (Exception e) {}
        }

        protected void onClickStopCam(View v) {
                try {
                        releaseMediaRecorder();
                }
                catch (Exception e) {}
        }

        /**
         * Stores the opened camera in the static cam. If opening throws, cam is cleared and this
         * returns null.
         */
        private static Camera getCameraInstance() {

                try {
                        cam = Camera.open(findFrontFacingCamera());
                } catch (Exception e) {
                        cam = null;
                }
                return cam;
        }

        /**
         * Returns the index of the first front-facing camera and copies it into camId. For
         * example, with two cameras and the front one at index 1, it returns 1. With no front
         * camera it falls back to the first camera, 0, and copies that into camId.
         */
        private static int findFrontFacingCamera() {
                int cameraId = 0;

                // Search for the front facing camera
                int numberOfCameras = Camera.getNumberOfCameras();
                for (int i = 0; i < numberOfCameras; i++) {
                        Camera.CameraInfo info = new Camera.CameraInfo();
                        Camera.getCameraInfo(i, info);
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                cameraId = i;
                                camId = cameraId;
                                return cameraId;
                        }

                }
                camId = cameraId;
                return cameraId;
        }

        /**
         * Hands the camera, the recorder and the status views to CameraPreviewRecording, which is
         * added to the preview frame. Returns false when no camera could be opened, else true.
         */
        public boolean prepareVideoRecorder() {

                // Besides opening the camera, this call fills camId through findFrontFacingCamera,
                // and the constructor below reads camId, so this call must come first.
                mCamera = getCameraInstance();
                if (mCamera == null) {
                        return false;
                }
                // Created only after a camera opened, so a failed open leaves mediaRecorder null
                // and releaseMediaRecorder then does nothing.
                mediaRecorder = new MediaRecorder();

                flPreview = (FrameLayout) findViewById(R.id.camera_preview);
                mPreview = new CameraPreviewRecording(this, this, mCamera, mediaRecorder,
                        flPreview, (TextView) findViewById(R.id.labelRecordingText),
                        (RelativeLayout)findViewById(R.id.layoutRecordingStarted),
                        (RelativeLayout)findViewById(R.id.layoutBtnProceed),
                        (ImageView)findViewById(R.id.iconRecordingStarted), camId);
                // The preview is the frame's child view; releaseMediaRecorder later removes it
                // with removeAllViews.
                flPreview.addView(mPreview);

                findViewById(R.id.layoutRecordingStarted).setVisibility(View.VISIBLE);
                return true;
        }

        public void releaseMediaRecorder(){

                // Because mediaRecorder is set to null below, a second call finds null and returns
                // without touching the recorder or camera.
                if (mediaRecorder != null) {

                        // MediaRecorder.stop throws a RuntimeException if recording never started
                        // or captured no data; the try below catches only IOException, so that
                        // failure reaches the caller, which onClickStopCam swallows.
                        mediaRecorder.stop();
                        mediaRecorder.reset();   // clear recorder configuration
                        mediaRecorder.release(); // release the recorder object
                        mediaRecorder = null;
                        // Camera.lock takes the camera back for this process after the recorder is
                        // released.
                        mCamera.lock();           // lock camera for later use

                        try {
                                // If closing the stream throws IOException, removeAllViews is
                                // skipped and the preview stays on screen.
                                CameraPreviewRecording.fileOutputStreamVideo.close();

                                flPreview.removeAllViews();

                        } catch (IOException e) { }
                }
        }

}
