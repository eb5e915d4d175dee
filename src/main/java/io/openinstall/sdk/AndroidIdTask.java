/*
 * Runs on the pool that InitTask supplies. It reads one value from the owner's deviceInfo and
 * offers it to the shared result queue under key "aI". The owner counts one offer for each task it
 * starts.
 */
package io.openinstall.sdk;

import android.util.Pair;

import java.util.concurrent.LinkedBlockingQueue;

class AndroidIdTask implements Runnable {
    final InitTask owner;
    final LinkedBlockingQueue resultQueue;

    AndroidIdTask(InitTask t, LinkedBlockingQueue queue) {
        owner = t;
        resultQueue = queue;
    }

    @Override
    public void run() {
        String aI = owner.deviceInfo.getApkSigningBlock();
        resultQueue.offer(Pair.create("aI", aI));
    }
}
