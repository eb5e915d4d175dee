/*
 * String key-value store that reports whether it can be used with a given context.
 */
package app.util;

import android.content.Context;

interface SettingsStore {
    boolean isAvailable(Context context);

    void putValue(String key, String value);

    String get(String key, String defaultValue);
}
