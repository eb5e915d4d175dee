package com.qiyukf.nimlib.util;

import android.os.SystemClock;

/**
 * Allows an action at most once per window: after markTriggered, canTrigger is false until the
 * window has passed.
 */
public final class RateLimiter {

    private final long windowMillis;

    private long lastTriggered = -1L;

    public RateLimiter(long windowMillis) {
        this.windowMillis = windowMillis;
    }

    public synchronized boolean canTrigger() {
        return lastTriggered < 0 || SystemClock.elapsedRealtime() - lastTriggered >= windowMillis;
    }

    public synchronized void markTriggered() {
        lastTriggered = SystemClock.elapsedRealtime();
    }
}
