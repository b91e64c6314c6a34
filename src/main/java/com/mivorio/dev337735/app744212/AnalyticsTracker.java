/*
 * Feeds app lifecycle and ad events to up to three analytics back ends, each gated by its own
 * static flag: the EasyTracker-based path, the GaTracker singleton and NullTracker. init must run
 * first, because sendEvent and setScreenName drop events while appContext is null. activityStart
 * and activityStop keep a running count of started activities on the shared EasyTracker, and that
 * count decides when a new session begins. The opt-out helpers keep one SharedPreferences boolean,
 * "enable_analytics", in step with the GoogleAnalytics app opt-out setting.
 */
package com.mivorio.dev337735.app744212;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GAUsage;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public final class AnalyticsTracker {
    private static Context appContext;
    /**
     * Only this flag starts out true, so by default just the EasyTracker path runs; nothing in
     * this class reassigns any of the three flags.
     */
    private static boolean analyticsEnabled = true;
    private static boolean gaEnabled = false;
    private static boolean nullTrackerEnabled = false;

    static void activityStart(Activity activity, String screenName) {
        if (analyticsEnabled) {
            EasyTracker tracker = EasyTracker.getInstance(activity);
            GAUsage.getInstance()
                    .setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_START);
            tracker.clearExistingTimer();
            // Start a new session when the first activity starts after the session timeout
            if (!tracker.inForeground && tracker.activitiesActive == 0
                    && (tracker.sessionTimeout == 0L || (tracker.sessionTimeout > 0L && tracker.clock.currentTimeMillis() > tracker.lastOnStopTime + tracker.sessionTimeout))) {
                // Example: with sessionTimeout 30000 and lastOnStopTime 1000, a start at time
                // 32000 passes 32000 > 31000 and flags a new session. A negative timeout never
                // does.
                tracker.startSession = true;
            }
            tracker.inForeground = true;
            // Paired with the decrement in activityStop, this count is how the tracker knows when
            // every activity has gone to the background.
            tracker.activitiesActive++;
            if (tracker.autoActivityTracking) {
                Map<String, String> map = new HashMap<>();
                map.put("&t", "appview");
                // Usage recording is switched off for the set and send below and switched back on
                // after the send.
                GAUsage.getInstance().setDisableUsage(true);
                String canonicalName = activity.getClass().getCanonicalName();
                String name;
                // Each activity's screen name is resolved once and cached, preferring the
                // screenNames lookup and otherwise using the class's canonical name.
                if (tracker.activityNameMap.containsKey(canonicalName)) {
                    name = tracker.activityNameMap.get(canonicalName);
                } else {
                    name = tracker.screenNames.getScreenName(canonicalName);
                    if (name == null) {
                        name = canonicalName;
                    }
                    tracker.activityNameMap.put(canonicalName, name);
                }
                // "&cd" stays set on the tracker, so later hits sent without their own screen name
                // also carry it.
                tracker.set("&cd", name);
                tracker.send(map);
                GAUsage.getInstance().setDisableUsage(false);
            }
        }

        if (gaEnabled) {
            GaTracker ga = GaTracker.getInstance();
            if (!GaTracker.isOptedOut()) {
                ga.setScreenName(screenName);
            }
        }

        if (nullTrackerEnabled) {
            NullTracker nullTracker = NullTracker.NullHolder.INSTANCE;
        }
    }

    static void activityStop(Activity activity) {
        if (analyticsEnabled) {
            EasyTracker tracker = EasyTracker.getInstance(activity);
            GAUsage.getInstance()
                    .setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_STOP);
            // The count is clamped at zero, so a stop with no matching start cannot make it
            // negative and block the zero test below.
            tracker.activitiesActive--;
            tracker.activitiesActive = Math.max(0, tracker.activitiesActive);
            // activityStart compares the next start against this time to decide whether the
            // session timeout has passed.
            tracker.lastOnStopTime = tracker.clock.currentTimeMillis();
            // Once no activity is running, wait a second for another one to start
            if (tracker.activitiesActive == 0) {
                // Any pending timer is cancelled first, so only one background check is ever
                // scheduled. If another activity starts within 1000 ms, activityStart cancels it.
                tracker.clearExistingTimer();
                tracker.timerTask = tracker.new NotInForegroundTimerTask();
                tracker.timer = new Timer("waitForActivityStart");
                tracker.timer.schedule(tracker.timerTask, 1000L);
            }
        }

        if (gaEnabled) {
            GaTracker ga = GaTracker.getInstance();
            if (!GaTracker.isOptedOut()) {
                ga.sendEvent("", "", "", 0L);
            }
        }

        if (nullTrackerEnabled) {
            NullTracker nullTracker = NullTracker.NullHolder.INSTANCE;
        }
    }

    /**
     * Stores the context that sendEvent and setScreenName need; until this runs, those two methods
     * send nothing.
     */
    static void init(Context applicationContext) {
        appContext = applicationContext;
        if (gaEnabled) {
            GaTracker.getInstance().init(applicationContext);
        }
        if (nullTrackerEnabled) {
            NullTracker nullTracker = NullTracker.NullHolder.INSTANCE;
        }
    }

    static void flushNullTracker() {
        if (nullTrackerEnabled) {
            NullTracker nullTracker = NullTracker.NullHolder.INSTANCE;
        }
    }

    static void dispatchNullTracker() {
        if (nullTrackerEnabled) {
            NullTracker nullTracker = NullTracker.NullHolder.INSTANCE;
        }
    }

    static void sendEvent(String category, String action, String label) {
        if (analyticsEnabled && appContext != null) {
            EasyTracker tracker = EasyTracker.getInstance(appContext);
            tracker.send(MapBuilder.createEvent(category, action, label, null).build());
        }
    }

    static void setScreenName(String screenName) {
        if (analyticsEnabled && appContext != null) {
            Tracker tracker = EasyTracker.getInstance(appContext);
            tracker.set("&cd", screenName);
            tracker.send(MapBuilder.createAppView().build());
        }
    }

    static void trackScreen(String screenName) {
        if (gaEnabled) {
            GaTracker.getInstance().setScreenName(screenName);
        }
    }

    static void logEvent(String category, String action) {
        if (gaEnabled) {
            GaTracker ga = GaTracker.getInstance();
            if (!GaTracker.isOptedOut()) {
                ga.sendEvent(category, action, null, null);
            }
        }
    }

    /**
     * Sends one event to each enabled back end in turn; any that is switched off ignores the call.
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
     * Returns the stored "enable_analytics" value and defaults to true when the key is absent. It
     * returns false when the context or the preferences are null.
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

    static void saveOptOut(Context context, boolean optOut) {
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("enable_analytics", optOut);
                // commit writes synchronously, so a readOptOut call after this returns sees the
                // new value.
                editor.commit();
            }
        }
    }

    static void syncOptOut(Context c) {
        if (isAnyEnabled()) {
            boolean optOut = readOptOut(c);
            // The stored value is passed negated. Example: a missing key reads as true, so
            // setAppOptOut(false) is called.
            GoogleAnalytics.getInstance(c).setAppOptOut(!optOut);
        }
    }

    static void handlePreferenceChange(Context c, boolean enableAnalytics) {
        StringBuilder sb = new StringBuilder();
        sb.append("handlePreferenceChange - ");
        sb.append("calling GoogleAnalytics.setAppOptOut(");
        sb.append(enableAnalytics);
        sb.append(")");

        // The flag goes straight to setAppOptOut, and in both branches below, events logged while
        // it is true are dispatched before GaTracker's opt-out changes.
        GoogleAnalytics.getInstance(c).setAppOptOut(enableAnalytics);

        if (gaEnabled) {
            // With the flag true, the event is logged and local hits are dispatched before the
            // opt-out is applied; with it false, the event is logged only afterwards.
            if (enableAnalytics) {
                logEventInternal("Analytics", "Disabled in Prefs");
                GAServiceManager.getInstance().dispatchLocalHits();
            }

            GaTracker ga = GaTracker.getInstance();
            if (ga.tracker != null) {
                ga.tracker.setAppOptOut(enableAnalytics);
            }

            if (!enableAnalytics) {
                logEventInternal("Analytics", "Enabled in Prefs");
            }
        } else if (nullTrackerEnabled) {
            if (enableAnalytics) {
                logEventInternal("Analytics", "Disabled in Prefs");
                GAServiceManager.getInstance().dispatchLocalHits();
            }

            NullTracker nullTracker = NullTracker.NullHolder.INSTANCE;

            if (!enableAnalytics) {
                logEventInternal("Analytics", "Enabled in Prefs");
            }
        }
    }
}
