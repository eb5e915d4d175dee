/*
 * Fetches the advertising id on the init pool and offers it under key "ga". It offers exactly
 * once, with null when the id cannot be used.
 */
package io.openinstall.sdk;

import android.util.Pair;

import java.util.concurrent.LinkedBlockingQueue;

class GaidTask implements Runnable {
    final InitTask owner;
    final LinkedBlockingQueue resultQueue;

    GaidTask(InitTask t, LinkedBlockingQueue queue) {
        owner = t;
        resultQueue = queue;
    }

    @Override
    public void run() {
        GaidProvider.Info info = GaidProvider.getInfo(owner.context);
        String gaid = null;
        // A null info or a limited id offers null. InitTask still counts that offer but drops the
        // empty value.
        if (info != null && !info.isLimited()) {
            gaid = info.getId();
        }
        resultQueue.offer(Pair.create("ga", gaid));
    }
}
