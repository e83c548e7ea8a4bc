package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera preview of the video introduction screens. Recording starts as soon as the preview shows,
 * and a tap on the preview ends it. The recorded file is then handed to DataServiceCallVDHWSCF,
 * which shows "Done" and the proceed button once the upload has gone through.
 */
public class CameraPreviewRecording extends SurfaceView implements SurfaceHolder.Callback
{
	private static final String VIDEO_FILE_NAME = "videointroduction.mp4";
	private static final String RECORDING_DONE = "Recording Done";
	public static FileOutputStream fileOutputStreamVideo = null;
	Activity activity;
	Context context;
	Camera camera;
	MediaRecorder mediaRecorder;
	FrameLayout flPreview;
	TextView labelRecordingText;
	RelativeLayout layoutRecordingStarted;
	RelativeLayout layoutBtnProceed;
	ImageView iconRecordingStarted;
	int camId;
	File videoFile = null;
	boolean isRecording = false;
	boolean cameraReleased = false;

	public CameraPreviewRecording(Activity activity, Context context, Camera camera, MediaRecorder mediaRecorder, FrameLayout flPreview,
			TextView labelRecordingText, RelativeLayout layoutRecordingStarted, RelativeLayout layoutBtnProceed,
			ImageView iconRecordingStarted, int camId)
	{
		super(context);
		this.activity = activity;
		this.context = context;
		this.camera = camera;
		this.mediaRecorder = mediaRecorder;
		this.flPreview = flPreview;
		this.labelRecordingText = labelRecordingText;
		this.layoutRecordingStarted = layoutRecordingStarted;
		this.layoutBtnProceed = layoutBtnProceed;
		this.iconRecordingStarted = iconRecordingStarted;
		this.camId = camId;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Back on a screen whose surface was destroyed, as when the user left it, the camera is
		// already freed: the screen starts again with a new one.
		if (cameraReleased)
		{activity.recreate(); return;}
		try
		{
			// The front camera is mirrored, so the preview turns the other way from the sensor.
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(camId, info);
			camera.setDisplayOrientation((360 - info.orientation) % 360);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			StartRecording(holder, info.orientation);
		}
		catch (Exception e)
		{}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	/**
	 * Also reached when the preview is removed after a recording. A recording still running here
	 * is dropped, and the camera is freed so that the screen can open it again.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		try
		{
			if (isRecording)
			{
				isRecording = false;
				try
				{mediaRecorder.stop();}
				finally
				{
					mediaRecorder.release();
					fileOutputStreamVideo.close();
				}
			}
		}
		catch (Exception e)
		{}
		try
		{
			camera.stopPreview();
			camera.release();
			cameraReleased = true;
		}
		catch (Exception e)
		{}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP && isRecording)
		{StopRecordingAndUpload();}
		return true;
	}

	/**
	 * The recorder calls must come in this order: camera and sources, then format, encoders,
	 * output and preview, then prepare.
	 */
	private void StartRecording(SurfaceHolder holder, int orientation) throws IOException
	{
		videoFile = new File(context.getCacheDir(), VIDEO_FILE_NAME);
		fileOutputStreamVideo = new FileOutputStream(videoFile);
		camera.unlock();
		mediaRecorder.setCamera(camera);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mediaRecorder.setOutputFile(fileOutputStreamVideo.getFD());
		mediaRecorder.setPreviewDisplay(holder.getSurface());
		mediaRecorder.setOrientationHint(orientation);
		mediaRecorder.prepare();
		mediaRecorder.start();
		isRecording = true;
		iconRecordingStarted.setVisibility(View.VISIBLE);
		labelRecordingText.setText(Globals.RECORDING);
	}

	/**
	 * Removing the preview frees the camera through surfaceDestroyed. The upload task is told
	 * whether it is a re-upload, so that on failure it restarts the screen it came from.
	 */
	private void StopRecordingAndUpload()
	{
		try
		{
			isRecording = false;
			try
			{mediaRecorder.stop();}
			finally
			{
				// stop throws when nothing was recorded yet; the recorder, camera and file are
				// given back all the same.
				mediaRecorder.reset();
				mediaRecorder.release();
				camera.lock();
				fileOutputStreamVideo.close();
			}

			iconRecordingStarted.setVisibility(View.INVISIBLE);
			labelRecordingText.setText(RECORDING_DONE);
			flPreview.removeAllViews();

			new DataServiceCallVDHWSCF(activity, videoFile.getAbsolutePath(),
					HelperClasses.ReadWritePreferences.GetPreferenceString(context, "emailid"), "", context,
					activity instanceof AddVideoIntroductionActivity).execute("", "", "");
			// The upload task hides it again when it is done.
			activity.findViewById(R.id.busyImageUploadVideo).setVisibility(View.VISIBLE);
		}
		catch (Exception e)
		{
			// Nothing was recorded, as when the tap comes right after recording starts: the
			// screen starts again and records anew.
			activity.recreate();
		}
	}
}
