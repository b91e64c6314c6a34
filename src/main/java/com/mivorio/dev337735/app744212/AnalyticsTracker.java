package com.mivorio.dev337735.app744212;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Sends screen and event calls to each back end its static flag turns on. With the default flags,
 * only the first block of each method runs.
 */
public final class AnalyticsTracker {
    private static Context appContext;
    private static boolean analyticsEnabled = true;
    private static boolean gaEnabled = false;
    private static boolean nullTrackerEnabled = false;

    /**
     * screenName is used only on the GaTracker path. The first block names the screen after the
     * activity class.
     */
    static void activityStart(Activity activity, String screenName) {
        if (analyticsEnabled) {
            com.google.analytics.tracking.android.l tracker = com.google.analytics.tracking.android.l.a(activity);
            com.google.analytics.tracking.android.t.a()
                    .a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_START);
            tracker.a();
            // Start a new session when the first activity starts after the session timeout
            if (!tracker.j && tracker.b == 0
                    && (tracker.c == 0L || (tracker.c > 0L && tracker.g.a() > tracker.d + tracker.c))) {
                tracker.k = true;
            }
            tracker.j = true;
            tracker.b++;
            if (tracker.a) {
                Map<String, String> map = new HashMap<>();
                map.put("&t", "appview");
                com.google.analytics.tracking.android.t.a().a(true);
                String canonicalName = activity.getClass().getCanonicalName();
                String name;
                // Names are cached by canonical class name, so the lookup below runs at most once
                // per activity class.
                if (tracker.e.containsKey(canonicalName)) {
                    name = tracker.e.get(canonicalName);
                } else {
                    name = tracker.f.a(canonicalName);
                    // When the lookup gives null, the canonical name itself is used, and that
                    // result is cached too.
                    if (name == null) {
                        name = canonicalName;
                    }
                    tracker.e.put(canonicalName, name);
                }
                tracker.a("&cd", name);
                tracker.a(map);
                com.google.analytics.tracking.android.t.a().a(false);
            }
        }

        if (gaEnabled) {
            com.mivorio.dev337735.app744212.GaTracker ga = com.mivorio.dev337735.app744212.GaTracker.getInstance();
            if (!com.mivorio.dev337735.app744212.GaTracker.isOptedOut()) {
                ga.setScreenName(screenName);
            }
        }

        if (nullTrackerEnabled) {
            com.mivorio.dev337735.app744212.NullTracker nullTracker = com.mivorio.dev337735.app744212.NullTracker.NullHolder.INSTANCE;
        }
    }

    static void activityStop(Activity activity) {
        if (analyticsEnabled) {
            com.google.analytics.tracking.android.l tracker = com.google.analytics.tracking.android.l.a(activity);
            com.google.analytics.tracking.android.t.a()
                    .a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_STOP);
            tracker.b--;
            // Clamped so that a stop without a matching start cannot push the field below zero.
            tracker.b = Math.max(0, tracker.b);
            tracker.d = tracker.g.a();
            // Once no activity is running, wait a second for another one to start
            if (tracker.b == 0) {
                tracker.a();
                tracker.i = tracker.new a((byte) 0);
                tracker.h = new Timer("waitForActivityStart");
                // Timer delays are in milliseconds, so 1000L is the one-second wait noted above.
                tracker.h.schedule(tracker.i, 1000L);
            }
        }

        if (gaEnabled) {
            com.mivorio.dev337735.app744212.GaTracker ga = com.mivorio.dev337735.app744212.GaTracker.getInstance();
            if (!com.mivorio.dev337735.app744212.GaTracker.isOptedOut()) {
                ga.sendEvent("", "", "", 0L);
            }
        }

        if (nullTrackerEnabled) {
            com.mivorio.dev337735.app744212.NullTracker nullTracker = com.mivorio.dev337735.app744212.NullTracker.NullHolder.INSTANCE;
        }
    }

    static void init(Context applicationContext) {
        appContext = applicationContext;
        if (gaEnabled) {
            com.mivorio.dev337735.app744212.GaTracker.getInstance().init(applicationContext);
        }
        if (nullTrackerEnabled) {
            com.mivorio.dev337735.app744212.NullTracker nullTracker = com.mivorio.dev337735.app744212.NullTracker.NullHolder.INSTANCE;
        }
    }

    static void flushNullTracker() {
        if (nullTrackerEnabled) {
            com.mivorio.dev337735.app744212.NullTracker nullTracker = com.mivorio.dev337735.app744212.NullTracker.NullHolder.INSTANCE;
        }
    }

    static void dispatchNullTracker() {
        if (nullTrackerEnabled) {
            com.mivorio.dev337735.app744212.NullTracker nullTracker = com.mivorio.dev337735.app744212.NullTracker.NullHolder.INSTANCE;
        }
    }

    static void sendEvent(String category, String action, String label) {
        // Does nothing until init has stored a context.
        if (analyticsEnabled && appContext != null) {
            com.google.analytics.tracking.android.l tracker = com.google.analytics.tracking.android.l.a(appContext);
            tracker.a(com.google.analytics.tracking.android.z.a(category, action, label, null).a());
        }
    }

    static void setScreenName(String screenName) {
        if (analyticsEnabled && appContext != null) {
            com.google.analytics.tracking.android.ak tracker = com.google.analytics.tracking.android.l.a(appContext);
            tracker.a("&cd", screenName);
            tracker.a(com.google.analytics.tracking.android.z.b().a());
        }
    }

    /**
     * This checks only gaEnabled, not opt-out, but GaTracker.setScreenName checks optedOut itself.
     */
    static void trackScreen(String screenName) {
        if (gaEnabled) {
            com.mivorio.dev337735.app744212.GaTracker.getInstance().setScreenName(screenName);
        }
    }

    static void logEvent(String category, String action) {
        if (gaEnabled) {
            com.mivorio.dev337735.app744212.GaTracker ga = com.mivorio.dev337735.app744212.GaTracker.getInstance();
            if (!com.mivorio.dev337735.app744212.GaTracker.isOptedOut()) {
                ga.sendEvent(category, action, null, null);
            }
        }
    }

    /**
     * Sends one event to every back end. Each callee checks its own flag, so back ends that are
     * off are skipped.
     */
    private static void logEventInternal(String category, String action) {
        sendEvent(category, action, null);
        logEvent(category, action);
        flushNullTracker();
    }

    static void onAdMobClick() {
        logEventInternal("AdMob", "Clicked");
    }

    static void onAdMobReceived() {
        logEventInternal("AdMob", "Received");
    }

    static void onAdMobFailed() {
        logEventInternal("AdMob", "Failed (Nothing Received)");
    }

    static boolean isAnyEnabled() {
        return analyticsEnabled || gaEnabled || nullTrackerEnabled;
    }

    /**
     * Gives the "enable_analytics" preference, which is true when unset. Gives false when the
     * context or the preferences are null.
     */
    static boolean readOptOut(Context context) {
        boolean optOut = false;
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs != null) {
                optOut = prefs.getBoolean("enable_analytics", true);
            }
        }
        return optOut;
    }

    /**
     * commit writes synchronously, so the value is stored before this returns. A null context or
     * null preferences make this a no-op.
     */
    static void saveOptOut(Context context, boolean optOut) {
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("enable_analytics", optOut);
                editor.commit();
            }
        }
    }

    /**
     * The library is called only when at least one back end is on, and it receives the inverse of
     * readOptOut.
     */
    static void syncOptOut(Context c) {
        if (isAnyEnabled()) {
            boolean optOut = readOptOut(c);
            com.google.analytics.tracking.android.u.a(c).a(!optOut);
        }
    }

    /**
     * The new value reaches the library first, and then reaches GaTracker's tracker only if that
     * tracker exists. The "Disabled" event is sent before the hand-off and "Enabled" after it.
     */
    static void handlePreferenceChange(Context c, boolean enableAnalytics) {
        StringBuilder sb = new StringBuilder();
        sb.append("handlePreferenceChange - ");
        sb.append("calling GoogleAnalytics.setAppOptOut(");
        sb.append(enableAnalytics);
        sb.append(")");

        com.google.analytics.tracking.android.u.a(c).a(enableAnalytics);

        if (gaEnabled) {
            if (enableAnalytics) {
                logEventInternal("Analytics", "Disabled in Prefs");
                com.google.analytics.tracking.android.q.a().c();
            }

            com.mivorio.dev337735.app744212.GaTracker ga = com.mivorio.dev337735.app744212.GaTracker.getInstance();
            // tracker is still null unless GaTracker.init ran with a non-null context while
            // enabled.
            if (ga.tracker != null) {
                ga.tracker.a(enableAnalytics);
            }

            if (!enableAnalytics) {
                logEventInternal("Analytics", "Enabled in Prefs");
            }
        } else if (nullTrackerEnabled) {
            if (enableAnalytics) {
                logEventInternal("Analytics", "Disabled in Prefs");
                com.google.analytics.tracking.android.q.a().c();
            }

            com.mivorio.dev337735.app744212.NullTracker nullTracker = com.mivorio.dev337735.app744212.NullTracker.NullHolder.INSTANCE;

            if (!enableAnalytics) {
                logEventInternal("Analytics", "Enabled in Prefs");
            }
        }
    }
}
