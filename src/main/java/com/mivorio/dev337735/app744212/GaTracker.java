/*
 * Lazily created singleton around GoogleAnalytics that sends app views and events and installs an
 * exception reporter. init must succeed before anything is sent. A default tracker is only built
 * when the static enabled flag is true and a non-null context is given, and setScreenName
 * additionally needs optedOut to be false.
 */
package com.mivorio.dev337735.app744212;

import android.content.Context;

import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public final class GaTracker {
    private static boolean enabled = false;

    private static boolean optedOut = true;

    private Context appContext;

    GoogleAnalytics tracker;

    private Tracker defaultTracker;

    private GaTracker() {
    }

    public static GaTracker getInstance() {
        return GaTracker.GaHolder.INSTANCE;
    }

    public final void init(Context context) {
        // Measured before appContext is assigned, so the setup below runs only on the first call
        // that builds the tracker; later calls do not wrap the exception handler a second time.
        boolean justInited = false;

        if (appContext == null) {
            justInited = true;
        }

        if (context != null && enabled) {
            appContext = context.getApplicationContext();
            tracker = GoogleAnalytics.getInstance(context);
            defaultTracker = tracker.getTracker("", "");
            // "&aip" set to "1" asks Google Analytics to anonymise the IP on every hit from this
            // tracker.
            defaultTracker.set("&aip", "1");
            defaultTracker.set("&av", "5.0.11");
        }

        if (justInited && defaultTracker != null) {
            boolean sendUncaughtExceptions = GoogleAnalytics.getInstance(appContext).getAppOptOut();
            // Stores the negation of the library's current opt-out flag in preferences.
            AnalyticsTracker.saveOptOut(appContext, !sendUncaughtExceptions);
            GAServiceManager.getInstance().setLocalDispatchPeriod(300);
            // The reporter receives the handler that was installed before it, then replaces it as
            // the default.
            ExceptionReporter handler = new ExceptionReporter(defaultTracker,
                    GAServiceManager.getInstance(),
                    Thread.getDefaultUncaughtExceptionHandler(),
                    appContext);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    public static boolean isOptedOut() {
        return optedOut;
    }

    public final void setScreenName(String name) {
        if (defaultTracker != null && enabled && !optedOut) {
            defaultTracker.set("&cd", name);
            defaultTracker.send(MapBuilder.createAppView().build());
        }
    }

    public final void sendEvent(String category, String action, String event, Long value) {
        if (defaultTracker != null && enabled) {
            String evt = event;
            if (evt == null) {
                // A null label is replaced by the package name, while a null value is passed
                // through unchanged.
                evt = "com.mivorio.dev337735.app744212";
            }
            defaultTracker.send(MapBuilder.createEvent(category, action, evt, value).build());
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that
     * creation happen once, even across threads.
     */
    private static final class GaHolder {
        public static final GaTracker INSTANCE = new GaTracker();
    }
}
