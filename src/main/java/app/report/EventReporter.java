package app.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.event.model.EventRecord;
import app.log.HiLog;
import app.settings2.ConfigItem;
import app.settings2.ConfigManager;
import app.settings2.InstData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.prefs.PrefsUtil;

/**
 * Sends each reported event to the collect URL (ConfigItem.getName) of every instance kept in
 * settings2.ConfigManager that has settings for the event's type. An event that finds no collect
 * URL is kept in the HiAnalytics log prefs under its type, and one whose sending to a URL fails
 * under its type and that URL; it goes out with the next event of that type sent there.
 */
public final class EventReporter {
    private static final String TAG = "HianalyticsSDK";
    private static EventReporter instance;
    /**
     * One thread, so events of a type are kept and sent in the order they were reported.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "HiAnalytics-report");
        thread.setDaemon(true);
        return thread;
    });
    private Context context;

    private EventReporter() {
    }

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void report(String type, String id, String data) {
        final Context context = this.context;
        if (context == null) {
            HiLog.warn(TAG, "EventReporter.report: init has not run, event dropped.");
            return;
        }
        EventRecord record = new EventRecord();
        record.setType(type);
        record.setEventId(id);
        record.setContent(data);
        record.setEventTime(String.valueOf(System.currentTimeMillis()));
        final String key = String.valueOf(type);
        final JSONObject event = toJson(record);
        // The URLs are read now, so the settings at the time of the report decide where it goes.
        final List<String> urls = collectUrls(type);
        executor.execute(() -> send(context, key, event, urls));
    }

    private static List<String> collectUrls(String type) {
        List<String> urls = new ArrayList<>();
        ConfigManager manager = ConfigManager.getInstance();
        for (String name : manager.getConfigNames()) {
            InstData inst = manager.getConfig(name);
            ConfigItem item = inst == null ? null : inst.getConfig(type);
            if (item != null && !TextUtils.isEmpty(item.getName())) {
                urls.add(item.getName());
            }
        }
        return urls;
    }

    private static void send(Context context, String key, JSONObject event, List<String> urls) {
        SharedPreferences prefs = PrefsUtil.getLogPrefs(context);
        JSONArray events = kept(prefs, key);
        events.put(event);
        // A collector that fails keeps its own batch, so one that took the events gets none twice.
        for (String url : urls) {
            JSONArray batch = kept(prefs, key + " " + url);
            for (int i = 0; i < events.length(); i++) {
                batch.put(events.opt(i));
            }
            PrefsUtil.putValue(prefs, key + " " + url, post(url, batch.toString()) ? "[]" : batch.toString());
        }
        PrefsUtil.putValue(prefs, key, urls.isEmpty() ? events.toString() : "[]");
    }

    private static JSONArray kept(SharedPreferences prefs, String key) {
        try {
            return new JSONArray((String) PrefsUtil.getValue(prefs, key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static boolean post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                HiLog.warn(TAG, "EventReporter: the collector answered " + code + ", events kept.");
                return false;
            }
            return true;
        } catch (Exception e) {
            HiLog.warn(TAG, "EventReporter: sending failed (" + e.getMessage() + "), events kept.");
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static JSONObject toJson(EventRecord record) {
        JSONObject json = new JSONObject();
        try {
            json.put("eventId", record.getEventId());
            json.put("eventName", record.getEventName());
            json.put("eventTime", record.getEventTime());
            json.put("content", record.getContent());
            json.put("tag", record.getTag());
            json.put("extra", record.getExtra());
            json.put("type", record.getType());
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, neither of which occurs here.
        }
        return json;
    }
}
