/*
 * Opens private SharedPreferences files and reads or writes one value at a time. The typed call is
 * picked from the runtime class of the value for puts, or of the default for gets, and only
 * String, Integer, Long, Float and Boolean are handled.
 */
package com.huawei.hianalytics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helpers: open a private file, and put or get a value by the runtime type of
 * the value or of the default.
 */
public class SharedPrefsUtils {
    public static SharedPreferences openPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putValue(SharedPreferences prefs, String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        // commit writes synchronously and blocks the calling thread; a value of another type, or
        // null, still commits an editor with no change.
        editor.commit();
    }

    public static Object getValue(SharedPreferences prefs, String key, Object defValue) {
        if (defValue instanceof String) {
            return prefs.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return prefs.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return prefs.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defValue);
        }
        // A default of another type, or null, gives null without reading; a stored value whose
        // type differs from the default's makes the typed get throw ClassCastException.
        return null;
    }
}
