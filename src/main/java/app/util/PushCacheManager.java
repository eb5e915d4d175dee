/*
 * Lazily builds one process-wide instance that holds the application context, and wipes every key
 * of the preferences file that ConfigManager reads.
 */
package app.util;

import android.content.Context;

/**
 * Clears the push client's cache (the ConfigManager file) when the push service asks for it.
 */
public final class PushCacheManager {
    private static volatile PushCacheManager instance;
    private final Context context;

    private PushCacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushCacheManager.class) {
                // Checking again under the lock stops two racing threads from each building an
                // instance, and volatile publishes the one that is built.
                if (instance == null) {
                    instance = new PushCacheManager(context);
                }
            }
        }
        return instance;
    }

    public void clear() {
        context.getSharedPreferences(ConfigManager.FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
