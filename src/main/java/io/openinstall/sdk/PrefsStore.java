/*
 * Reads and writes SDK values in a SharedPreferences file that may still be loading, blocking on
 * the Future at every access. An interruption or failed load is swallowed. Reads then fall back to
 * defaults: an empty string, 0, a new ConfigData, UNINITIALIZED, or null for the clip data. Writes
 * are skipped silently in that case. Writes use apply(), so in-memory values change at once while
 * the disk write happens asynchronously.
 */
package io.openinstall.sdk;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class PrefsStore {
    public PrefsStore(Future<SharedPreferences> prefsFuture) {
        this.prefsFuture = prefsFuture;
    }

    /**
     * Returns null when loading fails, unlike getConfig, which returns an empty ConfigData. A
     * missing key passes an empty string to ClipParser.fromJson.
     */
    public ClipParser getPbData() {
        try {
            String prefsData = prefsFuture.get().getString("FM_pb_data", "");
            return ClipParser.fromJson(prefsData);
        } catch (InterruptedException | ExecutionException ignored) {
        }
        return null;
    }

    public ConfigData getConfig() {
        try {
            String prefsData = prefsFuture.get().getString("FM_config_data", "");
            return ConfigData.parse(prefsData);
        } catch (InterruptedException | ExecutionException ignored) {
        }
        return new ConfigData();
    }

    public String getString2(String key) {
        String res = "";
        try {
            res = prefsFuture.get().getString(key, "");
        } catch (InterruptedException | ExecutionException ignored) {
        }
        return res;
    }

    public void setPbData(ClipParser data) {
        try {
            SharedPreferences.Editor editor = prefsFuture.get().edit();
            // A null argument stores an empty string rather than removing the key.
            editor.putString("FM_pb_data", data == null ? "" : data.toJson());
            editor.apply();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

    public void setConfig(ConfigData da) {
        try {
            SharedPreferences.Editor editor = prefsFuture.get().edit();
            // da must not be null, since toJson is called on it directly.
            editor.putString("FM_config_data", da.toJson());
            editor.apply();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

    public void putStatus(String key, InitStatus status) {
        try {
            SharedPreferences.Editor editor = prefsFuture.get().edit();
            // Stored as the status's integer code, which getStatus maps back through
            // InitStatus.fromCode.
            editor.putInt(key, status.getCode());
            editor.apply();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

    public void putLong(String key, long value) {
        try {
            SharedPreferences.Editor editor = prefsFuture.get().edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

    public void putString(String key, String value) {
        try {
            SharedPreferences.Editor editor = prefsFuture.get().edit();
            editor.putString(key, value);
            editor.apply();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

    public long getLong2(String key) {
        long l = 0;
        try {
            l = prefsFuture.get().getLong(key, 0);
        } catch (InterruptedException | ExecutionException ignored) {
        }
        return l;
    }

    public InitStatus getStatus(String key) {
        try {
            // A missing key yields the UNINITIALIZED code.
            int val = prefsFuture.get().getInt(key, InitStatus.UNINITIALIZED.getCode());
            return InitStatus.fromCode(val);
        } catch (InterruptedException | ExecutionException ignored) {
        }
        return InitStatus.UNINITIALIZED;
    }

    /**
     * Removes every key in this preferences file, not only those written through this class.
     */
    public void clear() {
        try {
            SharedPreferences.Editor edit = prefsFuture.get().edit();
            edit.clear();
            edit.apply();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

    private Future<SharedPreferences> prefsFuture;
}
