package com.alibaba.mtl.log.model;

/**
 * One UT log record as LogStoreMgr buffers, stores and uploads it: its event id and its log line
 * (LogRecordBuilder's format).
 */
public class OooO00o {
    /**
     * The event id (LogField.EVENTID of the record).
     */
    public String OooO0O0;

    /**
     * The log line.
     */
    public String OooO0o_4;

    public OooO00o(String eventId, String content) {
        this.OooO0O0 = eventId;
        this.OooO0o_4 = content;
    }
}
