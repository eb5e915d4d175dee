/*
 * Keeps the app's local tags as one string set in a private preferences file. Adds and removes
 * merge into a fresh copy of the stored set, and reads return a list copy.
 */
package app.push.config.db;

import android.content.Context;
import android.content.SharedPreferences;

import app.push.config.StringSetStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The local tag store: one string set in its own preferences file.
 */
public final class TagDatabase implements StringSetStore {
    private static final String KEY = "tags";
    private final SharedPreferences prefs;

    public TagDatabase(Context context) {
        prefs = context.getSharedPreferences("com.vivo.push.local_tags", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void addAll(Set<String> set) {
        // The set that getStringSet returns must not be changed in place, so a copy is edited and
        // written back. A missing key starts as an empty set.
        Set<String> tags = new HashSet<>(prefs.getStringSet(KEY, new HashSet<String>()));
        tags.addAll(set);
        prefs.edit().putStringSet(KEY, tags).apply();
    }

    @Override
    public synchronized void removeAll(Set<String> set) {
        Set<String> tags = new HashSet<>(prefs.getStringSet(KEY, new HashSet<String>()));
        tags.removeAll(set);
        prefs.edit().putStringSet(KEY, tags).apply();
    }

    @Override
    public synchronized List<String> getAll() {
        return new ArrayList<>(prefs.getStringSet(KEY, new HashSet<String>()));
    }
}
