// Stands in for the OpenInstall SDK's public com.fm.openinstall.Configuration (its jar is not served): what the app lets the SDK collect.
package com.fm.openinstall;

import android.text.TextUtils;

/**
 * Set up through {@link Builder}. A value given here is sent instead of the one read from the
 * device; the disable flags stop the device reads.
 */
public class Configuration {
    private final boolean adEnabled;
    private final boolean simulatorDisabled;
    private final boolean macDisabled;
    private final boolean imeiDisabled;
    private final boolean storageDisabled;
    private final String serialNumber;
    private final String androidId;
    private final String macAddress;
    private final String imei;
    private final String gaid;
    private final String oaid;

    private Configuration(Builder b) {
        adEnabled = b.adEnabled;
        simulatorDisabled = b.simulatorDisabled;
        macDisabled = b.macDisabled;
        imeiDisabled = b.imeiDisabled;
        storageDisabled = b.storageDisabled;
        serialNumber = b.serialNumber;
        androidId = b.androidId;
        macAddress = b.macAddress;
        imei = b.imei;
        gaid = b.gaid;
        oaid = b.oaid;
    }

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

        /** Turns on the advertising data: MAC, IMEI, GAID and OAID. */
        public Builder adEnabled(boolean enabled) {
            adEnabled = enabled;
            return this;
        }

        public Builder simulatorDisabled() {
            simulatorDisabled = true;
            return this;
        }

        public Builder macDisabled() {
            macDisabled = true;
            return this;
        }

        public Builder imeiDisabled() {
            imeiDisabled = true;
            return this;
        }

        public Builder storageDisabled() {
            storageDisabled = true;
            return this;
        }

        public Builder serialNumber(String value) {
            serialNumber = value;
            return this;
        }

        public Builder androidId(String value) {
            androidId = value;
            return this;
        }

        public Builder macAddress(String value) {
            macAddress = value;
            return this;
        }

        public Builder imei(String value) {
            imei = value;
            return this;
        }

        public Builder gaid(String value) {
            gaid = value;
            return this;
        }

        public Builder oaid(String value) {
            oaid = value;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
