// Stand-in for Google Analytics v3's GoogleAnalytics singleton (an analytics service, not
// rebuilt): it holds the app-wide opt-out and the named trackers.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class u {
    private static u instance;

    private final Context context;
    private final Map<String, ak> trackers = new HashMap<String, ak>();
    private boolean optOut;

    private u(Context context) {
        this.context = context;
    }

    public static synchronized u a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new u(app);
        }
        return instance;
    }

    /** The tracker of that name, made on first use. */
    public ak a(String name, String trackingId) {
        ak tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new ak(context);
            tracker.a("&tid", trackingId);
            trackers.put(name, tracker);
        }
        return tracker;
    }

    /** The app-wide opt-out. */
    public boolean c() {
        return optOut;
    }

    /** Sets the app-wide opt-out; opting out drops the hits not yet dispatched. */
    public void a(boolean optOut) {
        this.optOut = optOut;
        if (optOut) {
            q.a().hits.clear();
        }
    }
}
