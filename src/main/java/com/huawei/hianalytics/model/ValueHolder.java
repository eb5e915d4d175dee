package com.huawei.hianalytics.model;

import com.huawei.hianalytics.model.DeviceIdType;

/**
 * Pairs a device id's type with the id, storing both as given without null checks.
 */
public class ValueHolder {
    private DeviceIdType type;
    private String id;

    public ValueHolder(DeviceIdType type, String id) {
        this.type = type;
        this.id = id;
    }

    public DeviceIdType getType() {
        return this.type;
    }

    public String getId() {
        return this.id;
    }
}
