// Stand-in for Google Analytics v3's ExceptionReporter (an analytics service, not rebuilt): sends
// an uncaught exception as a fatal exception hit, dispatches, then hands on to the previous handler.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final GAServiceManager serviceManager;
    private final Thread.UncaughtExceptionHandler previous;

    /**
     * This stub ignores the context, unlike the library, which uses it to build the exception
     * parser that writes the hit's description.
     */
    public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.serviceManager = serviceManager;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "exception");
        hit.put("&exd", e.getClass().getName() + " (@" + thread.getName() + ")");
        hit.put("&exf", "1");
        tracker.send(hit);
        serviceManager.dispatchLocalHits();
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
