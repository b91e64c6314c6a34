// Stand-in for Google Analytics v3's usage record (an analytics service, not rebuilt): it notes
// which library features were used, unless noting is switched off.
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

public class GAUsage {
    public enum Field {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    private static final GAUsage instance = new GAUsage();

    private final Set<Field> used = EnumSet.noneOf(Field.class);
    private boolean disabled;

    public static GAUsage getInstance() {
        return instance;
    }

    public synchronized void setUsage(Field usage) {
        if (!disabled) {
            used.add(usage);
        }
    }

    /** Switches noting off (true) or on (false). */
    public synchronized void setDisableUsage(boolean disable) {
        disabled = disable;
    }
}
