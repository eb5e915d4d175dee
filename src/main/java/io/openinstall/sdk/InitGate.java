package io.openinstall.sdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The in-memory init status plus a signal that InitTask releases when a run ends. Tasks that need
 * init wait on it; InitTask also waits on it between retries, which is then a plain sleep.
 */
public class InitGate {
    private volatile InitStatus status;
    private volatile CountDownLatch signal = new CountDownLatch(1);

    public InitStatus getStatus() {
        return status;
    }

    /**
     * A new run (INITIALIZING) gets a fresh signal, so its waits last again.
     */
    public void setStatus(InitStatus status) {
        if (status == InitStatus.INITIALIZING && signal.getCount() == 0) {
            signal = new CountDownLatch(1);
        }
        this.status = status;
    }

    /** Returns once released or after the given seconds. */
    public void awaitSignal(long seconds) throws InterruptedException {
        signal.await(seconds, TimeUnit.SECONDS);
    }

    public void releaseInit() {
        signal.countDown();
    }

    public boolean isSuccess() {
        return status == InitStatus.SUCCESS;
    }
}
