package io.openinstall.sdk;

import android.util.Pair;

import java.util.concurrent.LinkedBlockingQueue;

class PbCheckTask implements Runnable {
    final InitTask owner;
    final LinkedBlockingQueue resultQueue;

    PbCheckTask(InitTask t, LinkedBlockingQueue queue) {
        owner = t;
        resultQueue = queue;
    }

    @Override
    public void run() {
        // Posts exactly one pair: "pbH" when the HTML carries the marker, else "pbT" with the
        // marked text or null. With "pb" off the clipboard is not read, and stored data is used.
        ClipParser info = null;
        if (SdkSession.getInstance().getPbEnabled()) {
            info = owner.taskState.readClip();
        }
        info = owner.resolveCachedData(info);
        owner.taskState.setActive(false);
        if (info != null && info.hasType(2)) {
            resultQueue.offer(Pair.create("pbH", info.getHtml()));
        } else {
            resultQueue.offer(Pair.create("pbT", info != null && info.hasType(1) ? info.getText() : null));
        }
    }
}
