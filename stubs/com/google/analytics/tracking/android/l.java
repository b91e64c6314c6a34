// Stand-in for Google Analytics v3's EasyTracker (an analytics service, not rebuilt): the tracker
// whose activity counters, session timeout, screen-name cache and background timer the app's
// AnalyticsTracker drives. The first hit after a new session is due carries the session start.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class l extends ak {
    private static l instance;

    /** Automatic screen tracking. */
    public boolean a = true;
    /** Started activities. */
    public int b;
    /** Session timeout in milliseconds. */
    public long c = 30000L;
    /** Time of the last activity stop. */
    public long d;
    /** Screen names by canonical class name. */
    public final Map<String, String> e = new HashMap<String, String>();
    /** Screen-name lookup. */
    public final ScreenNames f;
    /** Clock. */
    public final Clock g = new Clock();
    /** Timer that waits for another activity to start. */
    public Timer h;
    /** The task that timer runs. */
    public TimerTask i;
    /** Whether the app is in the foreground. */
    public boolean j;
    /** Whether the next hit starts a new session. */
    public boolean k;

    private l(Context context) {
        super(context);
        f = new ScreenNames(context);
    }

    public static synchronized l a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new l(app);
        }
        return instance;
    }

    /** Cancels the pending background timer. */
    public void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    @Override
    public void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        if (k) {
            sent.put("&sc", "start");
            k = false;
        }
        super.a(sent);
    }

    /** Marks the app as in the background once no activity started in time. */
    public final class a extends TimerTask {
        public a(byte unused) {
        }

        @Override
        public void run() {
            j = false;
        }
    }

    public static final class Clock {
        public long a() {
            return System.currentTimeMillis();
        }
    }

    /** Looks up a screen name given as a string resource named after the class, dots as underscores. */
    public static final class ScreenNames {
        private final Context context;

        ScreenNames(Context context) {
            this.context = context;
        }

        public String a(String className) {
            int id = context.getResources().getIdentifier(className.replace('.', '_'), "string",
                    context.getPackageName());
            return id == 0 ? null : context.getString(id);
        }
    }
}
