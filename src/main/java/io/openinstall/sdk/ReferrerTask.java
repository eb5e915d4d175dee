/*
 * Fetches the install referrer through the owner's ReferrerHelper and offers it under key "gR".
 * InitTask waits for this offer, even when the value is empty, before calling the init API.
 */
package io.openinstall.sdk;

import android.util.Pair;

import java.util.concurrent.LinkedBlockingQueue;

class ReferrerTask implements Runnable {
    final InitTask owner;
    final LinkedBlockingQueue resultQueue;

    ReferrerTask(InitTask t, LinkedBlockingQueue queue) {
        owner = t;
        resultQueue = queue;
    }

    @Override
    public void run() {
        owner.referrerHelper.request(owner.context);
        String referrer = owner.referrerHelper.getReferrer();
        resultQueue.offer(Pair.create("gR", referrer));
    }
}
