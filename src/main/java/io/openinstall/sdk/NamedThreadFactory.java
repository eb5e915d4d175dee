/*
 * Creates plain threads named "tt#1", "tt#2" and so on from an atomic counter per factory
 * instance. Each pool gets its own factory, so names repeat across pools.
 */
package io.openinstall.sdk;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
    final AtomicInteger threadCounter = new AtomicInteger(1);

    NamedThreadFactory(AppComponents components) {
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread th = new Thread(r);
        th.setName("tt" + "#" + threadCounter.getAndIncrement());
        return th;
    }
}
