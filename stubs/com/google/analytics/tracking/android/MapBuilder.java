// Stand-in for Google Analytics v3's MapBuilder (an analytics service, not rebuilt): builds the
// parameter maps of event and appview hits.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> map = new HashMap<String, String>();

    /** An event hit; a null label or value is left out. */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.map.put("&t", "event");
        builder.map.put("&ec", category);
        builder.map.put("&ea", action);
        if (label != null) {
            builder.map.put("&el", label);
        }
        if (value != null) {
            builder.map.put("&ev", value.toString());
        }
        return builder;
    }

    /** An appview hit. */
    public static MapBuilder createAppView() {
        MapBuilder builder = new MapBuilder();
        builder.map.put("&t", "appview");
        return builder;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(map);
    }
}
