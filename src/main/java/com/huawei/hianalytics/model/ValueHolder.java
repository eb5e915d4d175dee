package com.huawei.hianalytics.model;

import com.huawei.hianalytics.model.b;

/**
 * Pairs an options object with a key, storing both as given without null checks.
 */
public class ValueHolder {
    private b options;
    private String key;

    public ValueHolder(b options, String key) {
        this.options = options;
        this.key = key;
    }

    public b getOptions() {
        return this.options;
    }

    public String getKey() {
        return this.key;
    }
}
