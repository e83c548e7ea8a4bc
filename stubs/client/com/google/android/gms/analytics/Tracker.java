// Stand-in for Google Analytics: hits go nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    /** The screen name would go with later hits; as hits are dropped, it is not kept. */
    public void setScreenName(String screenName) {
    }

    /** The hit is dropped. */
    public void send(Map<String, String> hit) {
    }
}
