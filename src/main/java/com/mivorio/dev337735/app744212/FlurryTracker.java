/*
 * Static helpers that log Flurry page-view and banner-ad events, or end the session. Each call
 * first checks for an active Flurry session and does nothing without one.
 */
package com.mivorio.dev337735.app744212;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public final class FlurryTracker {
    public static boolean isAvailable() {
        return FlurryAgent.isSessionActive();
    }

    public static void logPageView(String event) {
        if (isAvailable()) {
            Map<String,String> map = new HashMap<String,String>();
            map.put("package_name", "com.mivorio.dev337735.app744212");
            // An empty or null event gives a page_view carrying only the package name.
            if (event != null && !event.equals("")) {
                map.put("activity_type", event);
            }
            FlurryAgent.logEvent("page_view", map);
        }
    }

    public static void logBannerAd() {
        if (isAvailable()) {
            Map<String,String> map = new HashMap<String, String>();
            map.put("package_name", "com.mivorio.dev337735.app744212");
            FlurryAgent.logEvent("banner_ad", map);
        }
    }

    public static void endSession() {
        if (isAvailable()) {
            FlurryAgent.onEndSession();
        }
    }
}
