/*
 * Writes info lines under a tag the caller chooses, through LogWriter.
 */
package com.qiyukf.nimlib.log.core.base;

import com.qiyukf.nimlib.log.core.writer.LogWriter;

/**
 * Tagged SDK log.
 */
public final class NimLog {

    public static void info(String tag, String msg) {
        LogWriter.i(tag, msg);
    }
}
