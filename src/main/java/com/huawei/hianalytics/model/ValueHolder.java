package com.huawei.hianalytics.model;

import com.huawei.hianalytics.model.DeviceIdType;

/**
 * Pairs an options object with a key, storing both as given without null checks.
 */
public class ValueHolder {
    private DeviceIdType options;
    private String key;

    public ValueHolder(DeviceIdType options, String key) {
        this.options = options;
        this.key = key;
    }

    public DeviceIdType getOptions() {
        return this.options;
    }

    public String getKey() {
        return this.key;
    }
}
