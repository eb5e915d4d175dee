/*
 * Holds an app's id, version and name, which are fixed at construction, plus a mutable map of
 * extra string pairs that putExtra fills and getExtras reads back.
 */
package com.huawei.hianalytics.log.report.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportConfig {
    private String appId;
    private String appName;
    private String appVersion;
    /**
     * Starts empty rather than null, so getExtras never returns null; putting a key that is
     * already present replaces its earlier value.
     */
    private Map<String, String> extras = new HashMap();

    public ReportConfig() {
    }

    public ReportConfig(String appId, String appVersion, String appName) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.appName = appName;
    }

    public String getAppId() {
        return this.appId;
    }

    /** Stores an extra value; entries with a null or empty key are ignored. */
    public void putExtra(String key, String value) {
        if (key == null || TextUtils.isEmpty(key)) {
            return;
        } else {
            this.extras.put(key, value);
        }
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getAppName() {
        return this.appName;
    }

    /**
     * Returns the map itself rather than a copy, so any change a caller makes to it alters this
     * config.
     */
    public final Map<String, String> getExtras() {
        return this.extras;
    }
}
