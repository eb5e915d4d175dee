// Stands in for the OpenInstall SDK's public com.fm.openinstall.Configuration (its jar is not served): what the app lets the SDK collect.
package com.fm.openinstall;

import android.text.TextUtils;

/**
 * Made through {@link Builder}. A value given here is sent instead of the one read from the
 * device; the disable flags stop the device reads. The app gives none, so all keep their defaults.
 */
public class Configuration {
    private boolean adEnabled;
    private boolean simulatorDisabled;
    private boolean macDisabled;
    private boolean imeiDisabled;
    private boolean storageDisabled;
    private String serialNumber;
    private String androidId;
    private String macAddress;
    private String imei;
    private String gaid;
    private String oaid;

    /** True when the app gave a value of its own. */
    public static boolean isPresent(String value) {
        return !TextUtils.isEmpty(value);
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isSimulatorDisabled() {
        return simulatorDisabled;
    }

    public boolean isMacDisabled() {
        return macDisabled;
    }

    public boolean isImeiDisabled() {
        return imeiDisabled;
    }

    public boolean isStorageDisabled() {
        return storageDisabled;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getImei() {
        return imei;
    }

    public String getGaid() {
        return gaid;
    }

    public String getOaid() {
        return oaid;
    }

    public static class Builder {

        public Configuration build() {
            return new Configuration();
        }
    }
}
