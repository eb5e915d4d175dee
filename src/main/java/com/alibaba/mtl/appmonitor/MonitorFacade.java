package com.alibaba.mtl.appmonitor;

import app.analytics.util.AppMonitorExecutor;

import com.alibaba.mtl.appmonitor.event.EventType;

/**
 * Flushes pending stats: all kinds at once, and each kind on its own interval. An interval runs
 * on the executor under the kind's id as message code.
 */
class MonitorFacade {

    /**
     * Replaces the kind's pending interval: the next flush comes seconds from now, and each flush
     * schedules the next one.
     */
    static void setEventInterval(final EventType type, final int seconds) {
        AppMonitorExecutor.getInstance().removeMessages(type.getId());
        if (seconds > 0) {
            AppMonitorExecutor.getInstance().sendDelayed(type.getId(), new Runnable() {
                @Override
                public void run() {
                    StatRepo.getInstance().flush(type.getId());
                    AppMonitorExecutor.getInstance().sendDelayed(type.getId(), this, seconds * 1000L);
                }
            }, seconds * 1000L);
        }
    }

    static void flushEvents() {
        for (EventType type : EventType.values()) {
            StatRepo.getInstance().flush(type.getId());
        }
    }
}
