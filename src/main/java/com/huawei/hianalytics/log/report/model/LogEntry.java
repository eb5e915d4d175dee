/*
 * Holds three strings that are set only by the constructor and read through getters; the empty
 * constructor leaves all three null.
 */
package com.huawei.hianalytics.log.report.model;

public class LogEntry {
    private String tag;
    private String type;
    private String value;

    public LogEntry() {}

    /**
     * Arguments come in the order tag, value, type, which is not the order the fields are declared
     * in.
     */
    public LogEntry(String tag, String value, String type) {
        this.tag = tag;
        this.value = value;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }
}
