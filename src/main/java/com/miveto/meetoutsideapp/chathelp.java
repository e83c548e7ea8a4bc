/*
 * Shows the chat help layout and, on each resume, reports a screen view named ChatHelp to the
 * application's default analytics tracker.
 */
package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class chathelp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chathelp);
    }

    @Override
    public void onResume() {
        try {
            // The cast assumes the application class is AnalyticsApplication; any failure here is
            // swallowed so the resume still completes.
            Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
            t.setScreenName("ChatHelp");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception ex){

        }
        super.onResume();
    }
}
