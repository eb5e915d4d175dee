/*
 * Writes debug lines under the fixed tag "NIM" through LogWriter, to logcat and the SDK log file.
 */
package com.qiyukf.nimlib.log;

import com.qiyukf.nimlib.log.core.writer.LogWriter;

/**
 * SDK 日志
 */
public final class SdkLog {

    private static final String TAG = "NIM";

    public static void d(String msg) {
        LogWriter.d(TAG, msg);
    }
}
