/*
 * Asks the owner's OaidHelper to fetch the OAID, then offers the result under key "oa" to the
 * shared queue. InitTask drops empty values but still counts the offer.
 */
package io.openinstall.sdk;

import android.util.Pair;

import java.util.concurrent.LinkedBlockingQueue;

class OaidTask implements Runnable {
    final InitTask owner;
    final LinkedBlockingQueue resultQueue;

    OaidTask(InitTask t, LinkedBlockingQueue queue) {
        owner = t;
        resultQueue = queue;
    }

    @Override
    public void run() {
        owner.oaidHelper.request(owner.context);
        String oaid = owner.oaidHelper.getOaid();
        resultQueue.offer(Pair.create("oa", oaid));
    }
}
