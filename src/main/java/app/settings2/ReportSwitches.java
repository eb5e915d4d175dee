/*
 * Holds reporting switches for a ConfigItem as plain fields with accessors: session, event and
 * realtime flags, a Wi-Fi-only flag, credentials, and the upload and backup URLs.
 */
package app.settings2;

public class ReportSwitches {
    /**
     * All four flags start false, so each flag getter returns false until its setter is called.
     */
    private boolean sessionEnabled;
    private boolean eventEnabled;
    private boolean realtimeEnabled;
    private boolean wifiOnly;
    /**
     * The string fields start null and their setters store values without any check.
     */
    private String apiKey;
    private String appSecret;
    private String uploadUrl;
    private String backupUrl;

    public ReportSwitches() {
    }

    public boolean isEventEnabled() {
        return this.eventEnabled;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setRealtimeEnabled(boolean enable) {
        this.realtimeEnabled = enable;
    }

    public boolean isRealtimeEnabled() {
        return this.realtimeEnabled;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public boolean isWifiOnly() {
        return this.wifiOnly;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setEventEnabled(boolean eventEnabled) {
        this.eventEnabled = eventEnabled;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void setSessionEnabled(boolean sessionEnabled) {
        this.sessionEnabled = sessionEnabled;
    }

    public boolean isSessionEnabled() {
        return this.sessionEnabled;
    }

    public String getApiKey() {
        return this.apiKey;
    }

    public String getAppSecret() {
        return this.appSecret;
    }

    public String getUploadUrl() {
        return this.uploadUrl;
    }

    public String getBackupUrl() {
        return this.backupUrl;
    }
}
