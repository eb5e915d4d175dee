package com.huawei.hianalytics.model;

/**
 * Kind of a resolved device id (ValueHolder.type); EMPTY when no id could be had.
 */
public enum DeviceIdType {
    UDID,
    IMEI,
    SN,
    EMPTY
}
