/*
 * Batches received peer-to-peer messages and posts them as a JSON array to the message report URL.
 * track queues each message with its elapsed-realtime stamp under a shared lock, and sends at once
 * when five are queued. A single-thread scheduler created by start retries every ten seconds while
 * entries remain. sendReport clears the queue only after an HTTP 200, so a failed batch is resent
 * later together with newer entries.
 */
package com.qiyukf.nimlib.session;

import android.os.SystemClock;
import android.util.Pair;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageReporter {

    /**
     * Each pair holds a message and the SystemClock.elapsedRealtime() value from when it was
     * tracked; 8 is only the initial capacity. Guarded by lock.
     */
    private static final ArrayList<Pair<SessionMessage, Long>> pendingMessages = new ArrayList<>(8);
    private static final Object lock = new Object();
    /**
     * Null means no timer is running; start checks it so a second scheduler is not created.
     */
    private static ScheduledExecutorService reportExecutor = null;

    public static void start() {
        if (!SdkContext.isMessageReportEnabled() || reportExecutor != null) {
            return;
        }
        com.qiyukf.nimlib.log.core.base.NimLog.info("MessageReporter", "start msg report timer");
        reportExecutor = Executors.newScheduledThreadPool(1);
        // Zero initial delay runs the first check at once; fixed delay waits ten seconds after
        // each run ends, so a slow post never overlaps the next run.
        reportExecutor.scheduleWithFixedDelay(() -> flushIfPending(), 0L, 10, TimeUnit.SECONDS);
    }

    public static void stop() {
        if (reportExecutor == null) {
            return;
        }
        reportExecutor.shutdown();
        // Clearing the field lets a later start create a fresh executor.
        reportExecutor = null;
    }

    /**
     * Callers hold lock while this reads and clears the shared list.
     */
    private static void sendReport() {
        if (com.qiyukf.nimlib.util.CollectionUtil.isEmpty(pendingMessages)) {
            return;
        }
        long syncDelta = com.qiyukf.nimlib.util.TimeUtil.getServerTimeDelta();

        // no server time offset known yet: request a sync and report later
        if (syncDelta <= 0) {
            // Entries stay queued, so the next timer tick or track call tries again.
            com.qiyukf.nimlib.util.TimeUtil.requestTimeSync();
            return;
        }

        JSONArray rec = new JSONArray();
        for (Pair<SessionMessage, Long> record : pendingMessages) {
            SessionMessage message = record.first;
            // An entry stamped at 5000 with a delta of 1000 reports receiveTime 6000.
            long dataTime = record.second + syncDelta;
            // Skipped entries remain in the list until a successful post clears everything.
            if (message == null || dataTime <= 0) {
                continue;
            }
            JSONObject msg = new JSONObject();
            try {
                msg.putOpt("accid", SdkContext.getAccount());
                msg.putOpt("fromAccid", message.getFromAccount());
                msg.putOpt("msgId", message.getServerId());
                msg.putOpt("serverTime", message.getTime());
                msg.putOpt("receiveTime", dataTime);
                msg.putOpt("sessionId", message.getSessionId());
                msg.putOpt("platform", "AOS");
                msg.putOpt("sdk_ver", "8.9.114");
                msg.putOpt("manufactor", com.qiyukf.nimlib.device.DeviceInfo.getManufacturer());
                msg.putOpt("appkey", SdkContext.getAppKey());
                msg.putOpt("env", com.qiyukf.nimlib.config.ServerEnv.isTestEnvironment()
                        || com.qiyukf.nimlib.config.ServerEnv.isPreReleaseEnvironment() ? "test" : "online");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            rec.put(msg);
        }

        String url = SdkContext.getMessageReportUrl();
        com.qiyukf.nimlib.log.core.base.NimLog.info("MessageReporter", "report msg, len=" + rec.length());

        com.qiyukf.nimlib.net.http.client.HttpClient.Response r =
                com.qiyukf.nimlib.net.http.client.HttpClient.post(url, null, rec);
        if (r.code == 200) {
            // Any other code keeps the whole batch for the next attempt.
            pendingMessages.clear();
        }
        com.qiyukf.nimlib.log.core.base.NimLog.info("MessageReporter", "report msg result, code=" + r.code);
    }

    private static void flushIfPending() {
        synchronized (lock) {
            if (!com.qiyukf.nimlib.util.CollectionUtil.isEmpty(pendingMessages)) {
                sendReport();
            }
        }
    }

    public static void track(SessionMessage message) {
        // getSessionType is called on the message, so it must be non-null when reporting is
        // enabled.
        if (!SdkContext.isMessageReportEnabled() || message.getSessionType() != SessionTypeEnum.P2P) {
            return;
        }
        long now = SystemClock.elapsedRealtime();

        synchronized (lock) {
            pendingMessages.add(new Pair<>(message, now));
            // Reaching five entries makes the calling thread post while holding the lock.
            if (pendingMessages.size() >= 5) {
                sendReport();
            }
        }
    }
}
