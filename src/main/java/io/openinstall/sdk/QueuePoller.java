/*
 * While running, waits up to 10 seconds on the owner's queue, discards the result, then asks the
 * handler for a periodic report; an item offered earlier ends the wait.
 */
package io.openinstall.sdk;

import java.util.concurrent.TimeUnit;

class QueuePoller implements Runnable {
    final EventManager owner;

    QueuePoller(EventManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (owner.running) {
            try {
                owner.queue.poll(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            owner.handler.requestReport();
        }
    }
}
