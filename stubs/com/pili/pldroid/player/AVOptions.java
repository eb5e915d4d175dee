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
}
