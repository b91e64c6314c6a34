// Stand-in for Google Analytics v3's GAServiceManager (an analytics service, not rebuilt): it
// queues hits and dispatches them to the log, on request or once the dispatch period has passed.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GAServiceManager {
    private static final GAServiceManager instance = new GAServiceManager();

    /** Hits queued and not yet dispatched. */
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    private int periodSeconds = 1800;
    private long lastDispatch = System.currentTimeMillis();

    public static GAServiceManager getInstance() {
        return instance;
    }

    /** Sets the dispatch period in seconds. */
    public synchronized void setLocalDispatchPeriod(int seconds) {
        periodSeconds = seconds;
    }

    /** Dispatches the queued hits. */
    public synchronized void dispatchLocalHits() {
        for (Map<String, String> hit : hits) {
            // Only logs hits; the real library sends them to Google Analytics.
            Log.i("GAv3", "dispatch " + new TreeMap<String, String>(hit));
        }
        hits.clear();
        lastDispatch = System.currentTimeMillis();
    }

    synchronized void queue(Map<String, String> hit) {
        hits.add(hit);
        // Dispatches only when queueing, not on a timer like the real library.
        if (periodSeconds > 0 && System.currentTimeMillis() - lastDispatch >= periodSeconds * 1000L) {
            dispatchLocalHits();
        }
    }
}
