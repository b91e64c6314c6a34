// Stand-in for Google Analytics v3's Tracker (an analytics service, not rebuilt): it keeps the
// fields set on it and queues each hit, merged with those fields, on the GAServiceManager,
// which hands hits to the log. An app that has opted out sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    final Context context;
    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(Context context) {
        this.context = context;
    }

    /** Sets a field sent with every later hit. */
    public void set(String key, String value) {
        fields.put(key, value);
    }

    /** Sends a hit. */
    public void send(Map<String, String> hit) {
        if (GoogleAnalytics.getInstance(context).getAppOptOut()) {
            return;
        }
        Map<String, String> merged = new HashMap<String, String>(fields);
        merged.putAll(hit);
        GAServiceManager.getInstance().queue(merged);
    }
}
