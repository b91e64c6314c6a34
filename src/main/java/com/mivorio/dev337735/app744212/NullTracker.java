package com.mivorio.dev337735.app744212;

// Tracker without any behaviour; only its singleton instance is ever touched
public final class NullTracker {
    private NullTracker() {
    }

    /**
     * The holder class puts off creating the instance until INSTANCE is first read.
     */
    static final class NullHolder {
        public static final NullTracker INSTANCE = new NullTracker();
    }
}
