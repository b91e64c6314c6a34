package com.mivorio.dev337735.app744212;

import android.content.Context;

/**
 * Created lazily through the holder class. Every tracking call is skipped while the static enabled
 * flag is false, which is its default.
 */
public final class GaTracker {
    private static boolean enabled = false;

    private static boolean optedOut = true;

    private Context appContext;

    com.google.analytics.tracking.android.u tracker;

    private com.google.analytics.tracking.android.ak defaultTracker;

    private GaTracker() {
    }

    public static GaTracker getInstance() {
        return com.mivorio.dev337735.app744212.GaTracker.GaHolder.INSTANCE;
    }

    /**
     * Installs the exception handler only on a call that finds no stored context and ends up with
     * a default tracker. Once a context is stored, later calls cannot chain a second handler.
     */
    public final void init(Context context) {
        boolean justInited = false;

        if (appContext == null) {
            justInited = true;
        }

        if (context != null && enabled) {
            // Keeps the application context, so an activity passed in is not held.
            appContext = context.getApplicationContext();
            tracker = com.google.analytics.tracking.android.u.a(context);
            defaultTracker = tracker.a("", "");
            // "&aip" set to "1" asks the library to anonymise the sender's IP on every hit from
            // this tracker.
            defaultTracker.a("&aip", "1");
            defaultTracker.a("&av", "5.0.11");
        }

        if (justInited && defaultTracker != null) {
            boolean sendUncaughtExceptions = com.google.analytics.tracking.android.u.a(appContext).c();
            AnalyticsTracker.saveOptOut(appContext, !sendUncaughtExceptions);
            com.google.analytics.tracking.android.q.a().a(300);
            // The previous default handler is passed in, so it stays reachable after the
            // replacement.
            com.google.analytics.tracking.android.n handler = new com.google.analytics.tracking.android.n(defaultTracker,
                    com.google.analytics.tracking.android.q.a(),
                    Thread.getDefaultUncaughtExceptionHandler(),
                    appContext);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    public static boolean isOptedOut() {
        return optedOut;
    }

    public final void setScreenName(String name) {
        // Unlike sendEvent, this also honours optedOut, which starts as true.
        if (defaultTracker != null && enabled && !optedOut) {
            defaultTracker.a("&cd", name);
            defaultTracker.a(com.google.analytics.tracking.android.z.b().a());
        }
    }

    public final void sendEvent(String category, String action, String event, Long value) {
        if (defaultTracker != null && enabled) {
            String evt = event;
            // A null label is replaced by the package name.
            if (evt == null) {
                evt = "com.mivorio.dev337735.app744212";
            }
            defaultTracker.a(com.google.analytics.tracking.android.z.a(category, action, evt, value).a());
        }
    }

    private static final class GaHolder {
        public static final GaTracker INSTANCE = new GaTracker();
    }
}
