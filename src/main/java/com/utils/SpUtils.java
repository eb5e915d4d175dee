/*
 * Caches SharedPreferences instances by file name and offers string and boolean read and write
 * shortcuts, where the overloads without a name use the file "stay". init must be called with a
 * Context before any other method, because getPreferences uses the stored context on a cache miss.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SpUtils {
    /**
     * Holds one entry per file name, so each name is looked up through the context only once.
     */
    private static HashMap<String, SharedPreferences> spCache = new HashMap<>();

    private static Context appContext;

    public static void putString2(String key, String value) {

        putString3(key, value, "stay");
    }

    public static void putString3(String key, String value, String name) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPreferences(name).edit().putString(key, value).apply();
    }

    public static void clear3(String name) {
        getPreferences(name).edit().clear().apply();
    }

    public static boolean getBoolean3(String key, boolean defaultValue) {

        return getBoolean2(key, defaultValue, "stay");
    }

    public static boolean getBoolean2(String key, boolean defaultValue, String name) {

        return getPreferences(name).getBoolean(key, defaultValue);
    }

    public static SharedPreferences getPreferences(String name) {
        if (spCache.containsKey(name)) return spCache.get(name);
        else {
            SharedPreferences s = appContext.getSharedPreferences(name,
                    Context.MODE_PRIVATE);
            spCache.put(name, s);

            return s;
        }
    }

    public static void putBoolean3(String key, boolean value) {
        putBoolean2(key, value, "stay");
    }

    public static void init(Context context) {
        appContext = context;
    }

    public static void putBoolean2(String key, boolean value, String name) {
        getPreferences(name).edit().putBoolean(key, value).apply();
    }
}
