/*
 * Mutable holder for one report's descriptive strings and its list of LogEntry items; each field
 * has a plain getter and setter with no checks, defaults or copying, so any field never set reads
 * as null.
 */
package com.huawei.hianalytics.log.report.model;

import java.util.List;

public class ReportRecord {
    private String appName;
    private String channel;
    private String packageName;
    private String region;
    private String requestId;
    private String sessionId;
    private String token;
    private String version;
    /**
     * Stays null until setEvents is called; no empty list is created by default.
     */
    private List<LogEntry> events;

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getEvents.
     */
    public void setEvents(List<LogEntry> events) {
        this.events = events;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<LogEntry> getEvents() {
        return events;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Accepts any value, including null or empty, with no format check.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
