/*
 * Buffers analytics events in two app-private files: a main file that new events are appended to,
 * and a ".t" temp file holding the batch being sent. Each event is stored as comma-separated
 * fields ending in ';', so counting semicolons gives the event count. That count is kept in memory
 * and recomputed from both files at construction. moveBatch moves up to 300 events into the temp
 * file and returns them, and removeTemp empties it afterwards. A batch still in the temp file is
 * returned again by the next moveBatch.
 */
package io.openinstall.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFileCache {

    public EventFileCache(Context context, String eventName) {
        eventFile = new File(context.getFilesDir(), eventName);
        tempFile = new File(context.getFilesDir(), eventName + ".t");
        eventCount = countEvents(eventFile) + countEvents(tempFile);
    }

    /**
     * Counts ';' occurrences, one per stored event.
     */
    private int countEvents(File targetFile) {
        String fileContent = FileUtils.readFile(targetFile);
        int current = 0;
        int counted = 0;
        while ((current = fileContent.indexOf(";", current)) != -1) {
            counted++;
            current++;
        }
        return counted;
    }

    /**
     * Writes the name, timestamp, value and encoded JSON params in that order, skipping absent
     * fields, so field positions shift when one is missing. Example: name "buy", timestamp 123,
     * value 5 and no params give "buy,123,5;". An event with no fields gives an empty string with
     * no ';'. A JSONException drops only the params field.
     */
    private String serializeEvent(StatEvent event) {
        StringBuilder buffer = new StringBuilder();
        if (!TextUtils.isEmpty(event.getName())) {
            buffer.append(event.getName()).append(",");
        }
        if (event.getTimestamp() != null) {
            buffer.append(event.getTimestamp()).append(",");
        }
        if (event.getValue() != null) {
            buffer.append(event.getValue()).append(",");
        }
        if (event.getParams() != null && event.getParams().size() > 0) {
            try {
                JSONObject param = new JSONObject();
                for (Map.Entry<String, String> entry : event.getParams().entrySet()) {
                    param.put(entry.getKey(), entry.getValue());
                }
                buffer.append(StringCrypto.encode(param.toString())).append(",");
            } catch (JSONException ignored) {
            }
        }
        // Replaces the last trailing comma with the ';' terminator.
        if (buffer.length() > 0) {
            buffer.setLength(buffer.length() - 1);
            buffer.append(";");
        }
        String result = buffer.toString();
        int bytes = result.getBytes(Charsets.UTF_8).length;
        // Oversized events of 1024 bytes or more are only logged; they are still returned and
        // stored.
        if (bytes >= 1024 && SdkLog.enabled) {
            SdkLog.logError("效果点 %s 过长 : %d", event.getName(), bytes);
        }
        return result;
    }

    // Returns the end position of the first 300 events (or of all complete events if fewer)
    private int countEventsLimited(String data) {
        // Example: "a;b;c" returns 4, the position just after "b;", leaving the unterminated "c"
        // in place.
        int sum = 0;
        int pos = 0;
        do {
            int index = data.indexOf(";", pos);
            if (index == -1) {
                return pos;
            }
            sum++;
            pos = index + 1;
        } while (sum < 300);
        return pos;
    }

    public void clearAll() {
        eventFile.delete();
        tempFile.delete();
        // Both files are gone, so the count starts again from zero.
        eventCount = 0;
    }

    public void add(StatEvent event) {
        appendRaw(serializeEvent(event));
        eventCount++;
    }

    /**
     * Does not change eventCount, unlike add.
     */
    public void appendRaw(String data) {
        FileUtils.writeString(eventFile, data, true);
        eventFile.length();
    }

    public boolean isEmpty() {
        return eventCount <= 0;
    }

    /**
     * Full at 300 events, the same size as one batch taken by moveBatch.
     */
    public boolean isFull() {
        return eventCount >= 300;
    }

    /**
     * Subtracts the temp file's events from the count before truncating it, so call it only once
     * the batch is sent or should be discarded.
     */
    public void removeTemp() {
        int count = countEvents(tempFile);
        FileUtils.writeString(tempFile, "", false);
        eventCount -= count;
    }

    public String moveBatch() {
        // A non-empty temp file means the previous batch was never removed, so it is returned as
        // is instead of taking new events.
        String content = FileUtils.readFile(tempFile);
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        content = FileUtils.readFile(eventFile);
        int index = countEventsLimited(content);
        String temp = content.substring(0, index);
        // The batch is written to the temp file before being cut from the main file, so stopping
        // between the two writes leaves events in both files rather than in neither.
        FileUtils.writeString(tempFile, temp, false);
        content = content.substring(index);
        FileUtils.writeString(eventFile, content, false);
        return temp;
    }

    private final File eventFile;
    private final File tempFile;
    private int eventCount;
}
