// Stand-in for PLDroidPlayer's AVOptions (not served by any registry here): a map of named player options.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    private final Map<String, Object> options = new HashMap<>();

    public AVOptions() {
    }

    public void setInteger(String name, int value) {
        options.put(name, value);
    }

    public boolean containsKey(String name) {
        return options.containsKey(name);
    }

    /**
     * The option must be set: callers check containsKey first.
     */
    public int getInteger(String name) {
        return (Integer) options.get(name);
    }

    public int getInteger(String name, int defaultValue) {
        Object value = options.get(name);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public String getString(String name) {
        return (String) options.get(name);
    }

    public String[] getStringArray(String name) {
        return (String[]) options.get(name);
    }

    public byte[] getByteArray(String name) {
        return (byte[]) options.get(name);
    }
}
