package com.alibaba.mtl.appmonitor.upload;

import app.analytics.util.LogRecordBuilder;
import app.log.store.LogStoreMgr;

import com.alibaba.mtl.log.model.LogField;
import com.alibaba.mtl.log.model.LogRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands finished AppMonitor records to the UT log: each map becomes one log line (with the UT
 * default fields) in LogStoreMgr, which stores it until an upload tick sends it.
 */
public class LogSender {
    private static LogSender instance = new LogSender();

    private LogSender() {
    }

    public static LogSender getInstance() {
        return instance;
    }

    /**
     * The map is copied, so the caller may recycle it afterwards.
     */
    public void send(Map<String, String> record) {
        Map<String, String> fields = new HashMap<String, String>(record);
        String eventId = fields.get(LogField.EVENTID.toString());
        String content = LogRecordBuilder.format(fields);
        if (content != null) {
            LogStoreMgr.getInstance().add(new LogRecord(eventId, content));
        }
    }
}
