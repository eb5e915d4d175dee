/*
 * Runs one upload tick: the store's records are posted, then the counters tick, and the counters
 * tick even when uploading is disabled. The store is emptied before the post and refilled with the
 * same records if the post fails. This means a record added during the post is not in the current
 * batch and stays in the store for a later tick. The upload address comes from the manifest and
 * may be null; the post then throws inside its own catch and returns false.
 */
package app.analytics.sdk.core.stats;

import app.analytics.util.DebugLog;
import app.analytics.util.ResponseParser;
import app.config.AppContext;
import app.log.store.LogStoreMgr;
import app.stats.Stats;
import app.upload.engine.UploadTask;

import com.alibaba.mtl.log.model.LogRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The work of one upload tick: the stored UT records go to the upload server, then the counters
 * tick. The records are taken out of the store before they are posted and put back when the
 * server does not accept them.
 */
public class StatsTicker {

    public static void tickFlush() {
        if (!UploadTask.isDisabled()) {
            upload(AppContext.getUploadUrl());
        }
        Stats.tickFlush();
    }

    private static void upload(String url) {
        LogStoreMgr store = LogStoreMgr.getInstance();
        store.flush();
        // A limit of Integer.MAX_VALUE takes every stored record in one batch.
        List<LogRecord> logs = store.queryLogs(null, Integer.MAX_VALUE);
        if (logs == null || logs.isEmpty()) {
            return;
        }
        // Cleared before posting, so a failed post must re-insert the batch.
        store.clearLogs();
        if (post(url, logs)) {
            // Counts only the records actually accepted by the server.
            Stats.recordUpload(logs, logs.size());
        } else {
            store.insertAll(logs);
        }
    }

    /**
     * Posts the records as a JSON array of {"eventId", "content"}; true when the server answers
     * {"success": "success"}.
     */
    private static boolean post(String url, List<LogRecord> logs) {
        HttpURLConnection connection = null;
        try {
            JSONArray body = new JSONArray();
            for (LogRecord log : logs) {
                JSONObject record = new JSONObject();
                record.put("eventId", log.eventId);
                record.put("content", log.content);
                body.put(record);
            }
            // The body looks like [{"eventId":"e","content":"c"}], sent as UTF-8 bytes.
            byte[] bytes = body.toString().getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each wait is bounded at 10 s, so a tick cannot hang on a silent server.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
            // Any status other than 200 counts as a failure, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return ResponseParser.parse(answer.toString("UTF-8")).success;
        } catch (Exception e) {
            DebugLog.warnWithException("StatsTicker", "upload", e);
            return false;
        } finally {
            // Releases the connection on every path, success or failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
