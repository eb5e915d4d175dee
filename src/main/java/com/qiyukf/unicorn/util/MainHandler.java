package com.qiyukf.unicorn.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main thread, for work that must run there.
 */
public final class MainHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }
}
