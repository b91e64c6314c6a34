// Stand-in for Google Analytics v3's GoogleAnalytics singleton (an analytics service, not
// rebuilt): it holds the app-wide opt-out and the named trackers.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
    private boolean optOut;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the singleton, dropping trackers and opt-out;
        // the real library keeps its first instance.
        if (instance == null || instance.context != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    /** The tracker of that name, made on first use. */
    public Tracker getTracker(String name, String trackingId) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker(context);
            tracker.set("&tid", trackingId);
            trackers.put(name, tracker);
        }
        return tracker;
    }

    /** The app-wide opt-out. */
    public boolean getAppOptOut() {
        return optOut;
    }

    /** Sets the app-wide opt-out; opting out drops the hits not yet dispatched. */
    public void setAppOptOut(boolean optOut) {
        this.optOut = optOut;
        if (optOut) {
            GAServiceManager.getInstance().hits.clear();
        }
    }
}
