package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Attaches a MediaController and the video URI to R.id.videoview1 in the given activity. The
 * result is always "true".
 */
public class DataServiceGetVideoFeed extends AsyncTask<String, String, String> {

    /**
     * The video URL for this task only, set by the constructor. Each instance keeps its own URL.
     */
    private String url = "";

    Activity activity;
    Context context;

    public DataServiceGetVideoFeed(String vidUrl, Activity contextActivity, Context contextApplication) {
        activity = contextActivity;
        context = contextApplication;
        url = vidUrl;
    }

    @Override
    protected String doInBackground(String... params) {
        return "true";
    }

    /** The views are set up on the UI thread, once the task has run. */
    @Override
    protected void onPostExecute(String result) {
        try {
            MediaController mediaController = new MediaController(context);
            final VideoView mVideoView = (VideoView) activity.findViewById(R.id.videoview1);
            mediaController.setAnchorView(mVideoView);
            Uri uri = Uri.parse(url);
            mVideoView.setMediaController(mediaController);
            mVideoView.setVideoURI(uri);
        }
        catch (Exception ex) {
            // Do nothing
        }
    }

}
