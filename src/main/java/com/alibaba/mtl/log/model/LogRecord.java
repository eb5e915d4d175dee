package com.alibaba.mtl.log.model;

/**
 * One UT log record as LogStoreMgr buffers, stores and uploads it: its event id and its log line
 * (LogRecordBuilder's format).
 */
public class LogRecord {
    /**
     * The event id (LogField.EVENTID of the record).
     */
    public String eventId;

    /**
     * The log line.
     */
    public String content;

    public LogRecord(String eventId, String content) {
        this.eventId = eventId;
        this.content = content;
    }
}
