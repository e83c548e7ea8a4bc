package com.miveto.meetoutsideapp;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * This is a subclass of {@link Application} used to provide shared objects for this app, such as
 * the {@link Tracker}.
 */
public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // The tracker is built once, and synchronized ensures that concurrent callers share the
        // same instance.
        if (mTracker == null) {
            // The local dispatch period is given in seconds, so queued hits are sent about every 5
            // seconds.
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            // Set dispatch period
            analytics.setLocalDispatchPeriod(5);

            // Register the tracker for our application
            mTracker = analytics.newTracker(R.xml.app_tracker);
        }
        return mTracker;
    }
}
