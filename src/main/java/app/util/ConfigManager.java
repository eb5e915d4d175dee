package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push client's key-value cache: one preferences file, read and written directly. Only the
 * first init's context is kept.
 */
public final class ConfigManager {
    static final String FILE_NAME = "com.vivo.push.cache";
    private static final ConfigManager instance = new ConfigManager();
    private SharedPreferences prefs;

    public static ConfigManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
