package com.qiyukf.nimlib.push.packet.marshal;

import java.util.HashMap;
import java.util.Map;

/**
 * A packet body of tagged values, kept as text: numbers are parsed when read, and a missing or
 * unparsable value reads as 0 (or null for text).
 */
public class PropertyPacket {

    private final Map<Integer, String> values = new HashMap<>();

    public void put(int tag, String value) {
        values.put(tag, value);
    }

    public String getString(int tag) {
        return values.get(tag);
    }

    public int getInt(int tag) {
        try {
            return Integer.parseInt(values.get(tag));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(int tag) {
        try {
            return Long.parseLong(values.get(tag));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
