/*
 * Moves the monitor to the background only if, when run, it is still foreground and paused.
 */
package io.openinstall.sdk;

class FlushRunnable implements Runnable {

    final ForegroundMonitor owner;

    FlushRunnable(ForegroundMonitor monitor) {
        this.owner = monitor;
    }

    @Override
    public void run() {
        if (this.owner.foreground && this.owner.paused) {
            this.owner.foreground = false;
            this.owner.onEnterBackground();
        }
    }
}
