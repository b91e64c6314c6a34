// Stand-in for the Flurry analytics agent (an analytics service, not rebuilt). It keeps a session
// open while any screen has started one, records session properties, and hands events to the log
// instead of a server; nothing is sent while no session is active.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FlurryAgent {
    private static final String TAG = "Flurry";

    /** Session properties. */
    public static final Map<String, String> properties = new HashMap<String, String>();
    /** Events logged, each as its name and its sorted parameters. */
    public static final List<String> events = new ArrayList<String>();

    private static int startedContexts;

    private FlurryAgent() {
    }

    /** Starts a session for this context; the listener hears of a new session. */
    public static synchronized void onStartSession(Context context, FlurryAgentListener listener) {
        if (startedContexts++ == 0) {
            Log.i(TAG, "session started");
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }

    /** Whether a session is active. */
    public static synchronized boolean isSessionActive() {
        return startedContexts > 0;
    }

    /** Records a session property. */
    public static synchronized void addSessionProperty(String key, String value) {
        properties.put(key, value);
    }

    /** Logs an event with its parameters. */
    public static synchronized void logEvent(String event, Map<String, String> params) {
        if (!isSessionActive()) {
            return;
        }
        String entry = event + " " + new TreeMap<String, String>(params);
        events.add(entry);
        Log.i(TAG, entry);
    }

    /** Ends the session of one context; the session closes with the last one. */
    public static synchronized void onEndSession() {
        if (startedContexts > 0 && --startedContexts == 0) {
            Log.i(TAG, "session ended");
        }
    }
}
