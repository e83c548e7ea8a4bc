// Stand-in for Google Analytics: hits go nowhere.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    private HitBuilders() {
    }

    public static class ScreenViewBuilder {
        public ScreenViewBuilder() {
        }

        /**
         * Returns an empty map, unlike the library, whose screen-view builder sets the hit type.
         */
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
