package com.qiyukf.nimlib.thread.handler;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Handlers for work off the main thread, all on one worker thread that is started on first use.
 */
public final class HandlerManager {

    private static final HandlerManager INSTANCE = new HandlerManager();

    private HandlerThread worker;

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    public synchronized Handler newHandler() {
        if (worker == null) {
            worker = new HandlerThread("NIM-Worker");
            worker.start();
        }
        return new Handler(worker.getLooper());
    }
}
