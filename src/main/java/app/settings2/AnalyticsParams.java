/*
 * Mutable bag of device, user and session values for analytics, read and written through plain
 * accessors. Two values are derived rather than stored: the maximum batch size and the resolved
 * country code.
 */
package app.settings2;

import android.text.TextUtils;

public class AnalyticsParams {
    /**
     * Defaults to 5 and has no setter in this class, so getBatchSize returns 5 and getMaxBatchSize
     * returns 10.
     */
    private int batchSize = 5;
    private String uid;
    private String brand;
    private String model;
    private String osVersion;
    private String countryCode;
    private String deviceId;
    private String oaid;
    private String sessionId;
    private String networkType;
    private String userAgent;
    private String carrier;
    private String locale;
    private String appPackage;
    private String region;
    /**
     * Starts true and has no setter here, so isEnabled reports true for every instance.
     */
    private boolean enabled = true;
    /**
     * False until setOptedIn is called.
     */
    private boolean optedIn;

    public AnalyticsParams() {
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setOptedIn(boolean optedIn) {
        this.optedIn = optedIn;
    }

    public int getMaxBatchSize() {
        // Twice the batch size, so the default of 5 gives 10.
        return batchSize * 2;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getRegion() {
        return this.region;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getUid() {
        return this.uid;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String version) {
        this.osVersion = version;
    }

    public String getModel() {
        return this.model;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    /**
     * Read only through getResolvedCountryCode, which may return osVersion in its place.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOaid() {
        return this.oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    // Falls back to the value set through setOsVersion when no country code is set.
    public String getResolvedCountryCode() {
        // TextUtils.isEmpty treats null and the empty string alike, so either one yields
        // osVersion. A set code such as CN is returned as is.
        return TextUtils.isEmpty(this.countryCode) ? this.osVersion : this.countryCode;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public boolean isOptedIn() {
        return this.optedIn;
    }

    public void setAppPackage(String pkg) {
        this.appPackage = pkg;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public String getLocale() {
        return this.locale;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public String getAppPackage() {
        return this.appPackage;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
