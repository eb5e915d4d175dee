/*
 * Each d, i or e call logs the line to logcat first, then appends it to the SDK log file, but only
 * once SdkContext holds options with a non-empty storage root. Before NIMClient.init, or with no
 * root set, lines reach logcat only.
 */
package com.qiyukf.nimlib.log.core.writer;

import android.text.TextUtils;
import android.util.Log;

import com.qiyukf.nimlib.SdkContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes SDK log lines to logcat and, once the options give a storage root, to
 * "log/nim_sdk.log" under it, where the log pulse collects them.
 */
public final class LogWriter {

    /**
     * Relative to sdkStorageRootPath; the "log" folder is created on the first write.
     */
    private static final String LOG_FILE = "log" + File.separator + "nim_sdk.log";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        write("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        write("I", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        write("E", tag, msg);
    }

    /**
     * Synchronized, so lines written from different threads each land whole in the file. The root
     * is read again on every call, so setting it later takes effect at the next line.
     */
    private static synchronized void write(String level, String tag, String msg) {
        String root = SdkContext.getOptions() == null ? null : SdkContext.getOptions().sdkStorageRootPath;
        if (TextUtils.isEmpty(root)) {
            return;
        }
        File file = new File(root, LOG_FILE);
        file.getParentFile().mkdirs();
        // Each file line reads as "<time> I/core: msg".
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // Logs through android.util.Log rather than LogWriter.e, so a failed write does not
            // call back into write.
            Log.e("LogWriter", "write log file failed", e);
        }
    }
}
