/*
 * Runnable that reports a lifecycle event to the ActivityTracker when run.
 */
package io.openinstall.sdk;

class LifecycleTask implements Runnable {
    final ActivityTracker handler;

    LifecycleTask(ActivityTracker handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.reportLifecycle("lifecycle");
    }

}
