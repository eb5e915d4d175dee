/*
 * Wraps one SharedPreferences file with one in-memory map per value type, so repeated reads skip
 * the preferences lookup. init must run first, with the Application context and a file name.
 * Writes update the map and then apply to disk asynchronously. Reads fill a map only when the
 * stored value differs from the default. The maps are plain HashMaps with no locking.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

public class PrefsCache {
    protected Context context = null;
    private String sharedFileName;
    private volatile SharedPreferences prefs = null;

    private HashMap<String, String> stringCache = new HashMap<String, String>();
    private HashMap<String, Long> longCache = new HashMap<String, Long>();
    private HashMap<String, Integer> intCache = new HashMap<String, Integer>();
    private HashMap<String, Boolean> boolCache = new HashMap<String, Boolean>();

    /**
     * Reopens the file from the saved context when prefs is null; context is set only by init, so
     * a call made before init surfaces here as a RuntimeException.
     */
    private void ensurePrefs() {
        if (prefs != null)
            return;
        if (context == null) {
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
        prefs = context.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
    }

    public final String getString(String key) {
        String val = stringCache.get(key);
        if (val != null) {
            return val;
        }

        ensurePrefs();

        if (prefs != null) {
            val = prefs.getString(key, null);
            // Empty strings are returned but not cached, so they are read again on every call.
            if (!TextUtils.isEmpty(val) && !val.equals(null))
                stringCache.put(key, val);
        }
        return val;
    }

    /**
     * Empties every map before wiping the file, so no cached value outlives the clear.
     */
    public final void clearAll() {
        longCache.clear();
        intCache.clear();
        boolCache.clear();
        stringCache.clear();

        ensurePrefs();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    public final void init(Context sContext, String sharedFileName) {
        // Only an Application context is accepted, because this object holds on to it for its
        // whole lifetime.
        if (!(sContext instanceof Application)) {
            throw new RuntimeException("you can't invoke this in other sContext but Application, in case memory leak");
        }

        if (TextUtils.isEmpty(sharedFileName)) {
            throw new RuntimeException("sharedFileName can't be null");
        }
        this.sharedFileName = sharedFileName;
        prefs = sContext.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
        context = sContext;
    }

    public final void putInt(String k, int v) {
        intCache.put(k, v);

        ensurePrefs();

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(k, v);
            editor.apply();
        }
    }

    public final void putString(String k, String v) {
        stringCache.put(k, v);
        ensurePrefs();

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(k, v);
            editor.apply();
        }
    }

    public final void putLong(String k, long v) {
        longCache.put(k, v);
        ensurePrefs();

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(k, v);
            editor.apply();
        }
    }

    public final int getInt(String key) {

        Integer val = intCache.get(key);
        if (val != null) {
            return val;
        }
        ensurePrefs();
        if (prefs != null) {
            // 0 doubles as "missing": a stored 0 is never cached, and callers cannot tell an
            // absent key from a stored 0.
            val = prefs.getInt(key, 0);
            if (!val.equals(0))
                intCache.put(key, val);
        }
        return val;
    }

    public final long getLong(String key, long v) {

        Long val = longCache.get(key);
        if (val != null) {
            return val;
        }
        ensurePrefs();
        if (prefs != null) {
            // The caller's default v plays the same role; for example, getLong("t", -1) on a
            // missing key returns -1 and caches nothing, while a stored 5 is cached.
            val = prefs.getLong(key, v);
            if (!val.equals(v))

                longCache.put(key, val);
        }
        return val;
    }

    /**
     * Removes the key from all four maps, since the type it was stored under is not tracked.
     */
    public final void remove(String key) {
        longCache.remove(key);
        intCache.remove(key);
        boolCache.remove(key);
        stringCache.remove(key);
        ensurePrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // The edit is applied only when the file holds the key, which avoids an empty write.
            if (prefs.contains(key)) {
                editor.remove(key);
                editor.apply();
            }
        }
    }
}
