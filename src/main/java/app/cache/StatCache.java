/*
 * Keeps one shared CounterEntry per string key in a lazily created singleton. record looks up or
 * creates the entry under the instance lock, then calls update on it after the lock is released.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

public final class StatCache {
    private static StatCache instance;
    private volatile Map<String, CounterEntry> entries = new HashMap<>();

    private StatCache() {}

    public static StatCache getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    /**
     * containsKey, put and get run under one lock, so two first calls for the same key get the
     * same entry.
     */
    private synchronized CounterEntry getOrCreateEntry(String key) {
        if (!entries.containsKey(key)) {
            CounterEntry entry = new CounterEntry();
            entries.put(key, entry);
        }
        return entries.get(key);
    }

    private static synchronized void initInstance() {
        if (instance == null) {
            instance = new StatCache();
        }
    }

    public CounterEntry record(String key, long count) {
        CounterEntry entry = getOrCreateEntry(key);
        // This runs outside the lock.
        entry.update(count);
        return entry;
    }
}
