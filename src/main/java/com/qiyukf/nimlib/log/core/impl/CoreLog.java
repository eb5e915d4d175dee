package com.qiyukf.nimlib.log.core.impl;

import com.qiyukf.nimlib.log.core.writer.LogWriter;

/**
 * Log of the core (push) process.
 */
public final class CoreLog {

    private static final String TAG = "core";

    public static void record(String msg) {
        LogWriter.i(TAG, msg);
    }
}
