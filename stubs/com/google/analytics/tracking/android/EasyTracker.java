// Stand-in for Google Analytics v3's EasyTracker (an analytics service, not rebuilt): the tracker
// whose activity counters, session timeout, screen-name cache and background timer the app's
// AnalyticsTracker drives. The first hit after a new session is due carries the session start.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EasyTracker extends Tracker {
    private static EasyTracker instance;

    /** Automatic screen tracking. */
    public boolean autoActivityTracking = true;
    /** Started activities. */
    public int activitiesActive;
    /** Session timeout in milliseconds. */
    public long sessionTimeout = 30000L;
    /** Time of the last activity stop. */
    public long lastOnStopTime;
    /** Screen names by canonical class name. */
    public final Map<String, String> activityNameMap = new HashMap<String, String>();
    /** Screen-name lookup. */
    public final ScreenNames screenNames;
    /** Clock. */
    public final Clock clock = new Clock();
    /** Timer that waits for another activity to start. */
    public Timer timer;
    /** The task that timer runs. */
    public TimerTask timerTask;
    /** Whether the app is in the foreground. */
    public boolean inForeground;
    /** Whether the next hit starts a new session. */
    public boolean startSession;

    private EasyTracker(Context context) {
        super(context);
        screenNames = new ScreenNames(context);
    }

    public static synchronized EasyTracker getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new EasyTracker(app);
        }
        return instance;
    }

    /** Cancels the pending background timer. */
    public void clearExistingTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        if (startSession) {
            sent.put("&sc", "start");
            startSession = false;
        }
        super.send(sent);
    }

    /** Marks the app as in the background once no activity started in time. */
    public final class NotInForegroundTimerTask extends TimerTask {
        @Override
        public void run() {
            inForeground = false;
        }
    }

    public static final class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }

    /** Looks up a screen name given as a string resource named after the class, dots as underscores. */
    public static final class ScreenNames {
        private final Context context;

        ScreenNames(Context context) {
            this.context = context;
        }

        public String getScreenName(String className) {
            int id = context.getResources().getIdentifier(className.replace('.', '_'), "string",
                    context.getPackageName());
            return id == 0 ? null : context.getString(id);
        }
    }
}
