/*
 * Token for a DelayQueue that becomes available at a fixed deadline on the elapsedRealtime clock,
 * which keeps counting in deep sleep and ignores wall-clock changes. Ordering compares only
 * deadlines, and compareDelayed casts to DelayMarker, so the queue must hold only this type.
 */
package io.openinstall.sdk;

import android.os.SystemClock;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class DelayMarker implements Delayed {

    private final long deadline;

    private final boolean persistent;

    DelayMarker(long delay) {
        this(delay, false);
    }

    DelayMarker(long delay, boolean persistent) {
        deadline = SystemClock.elapsedRealtime() + delay;
        this.persistent = persistent;
    }

    public int compareDeadline(DelayMarker marker) {
        if (deadline < marker.deadline) return -1;
        if (deadline > marker.deadline) return 1;
        return 0;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // Negative once the deadline has passed, which DelayQueue treats as expired.
        return unit.convert(deadline - SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS);
    }

    public int compareDelayed(Delayed another) {
        return compareDeadline((DelayMarker) another);
    }

    public boolean isPersistent() {
        return persistent;
    }

    @Override
    public int compareTo(Delayed o) {
        return compareDelayed((Delayed) o);
    }
}
