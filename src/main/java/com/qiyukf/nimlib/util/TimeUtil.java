package com.qiyukf.nimlib.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.log.core.writer.LogWriter;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Server time: the difference between the server's clock and SystemClock.elapsedRealtime, so
 * that elapsedRealtime + delta is the server time.
 */
public final class TimeUtil {

    private static volatile long serverTimeDelta = 0L;

    private static long lastSyncRequest = -1L;

    /**
     * 0 until a sync has succeeded.
     */
    public static long getServerTimeDelta() {
        return serverTimeDelta;
    }

    /**
     * Asks the SDK's server for its time on a background thread, at most once per
     * fetchServerTimeInterval of the options. The time is read from the Date header of the
     * server's answer.
     */
    public static synchronized void requestTimeSync() {
        final String url = SdkContext.getMessageReportUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long interval = SdkContext.getOptions() == null ? 0L : SdkContext.getOptions().fetchServerTimeInterval;
        if (lastSyncRequest >= 0 && now - lastSyncRequest < interval) {
            return;
        }
        lastSyncRequest = now;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("HEAD");
                    long sent = SystemClock.elapsedRealtime();
                    conn.getResponseCode();
                    long serverTime = conn.getDate();
                    if (serverTime > 0) {
                        // The Date header is taken as the server time halfway through the round trip.
                        long received = SystemClock.elapsedRealtime();
                        serverTimeDelta = serverTime - (sent + received) / 2;
                    }
                } catch (Exception e) {
                    LogWriter.e("TimeUtil", "time sync failed: " + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "NIM-TimeSync").start();
    }
}
