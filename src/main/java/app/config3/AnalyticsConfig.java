/*
 * Collects SDK reporting options in a Builder and copies them into a ConfigItem when build() runs.
 * Builder fields start at retryCount 10, timeoutSeconds 7 and reportEnabled true, and every other
 * field stays null or false until set. The private constructor hands each value to a single
 * setter, either on settings or on the ReportSwitches returned by settings.getSwitches(). Of the
 * methods here, only setReportEnabled is public on the built object.
 */
package app.config3;

import app.log.HiLog;
import app.settings2.ConfigItem;
import app.settings2.ReportSwitches;

public class AnalyticsConfig {
    /**
     * A new item is created for each config and filled by the constructor and setReportEnabled.
     */
    ConfigItem settings = new ConfigItem();

    private AnalyticsConfig(Builder builder) {
        applyBuilder(builder);
        applyChannel(builder.channel);
        applyCollectUrl(builder.collectUrl);
        applyLogEnabled(builder.logEnabled);
        applyCacheEnabled(builder.cacheEnabled);
        applyTimeout(builder.timeoutSeconds);
        applyRetryCount(builder.retryCount);
        setReportEnabled(builder.reportEnabled);
    }

    /**
     * retryCount, 10 by default, is stored through setLimit.
     */
    private void applyRetryCount(int retryCount) {
        settings.setLimit(retryCount);
    }

    private void applyChannel(String channel) {
        settings.setEndpoint(channel);
    }

    private void applyCollectUrl(String collectUrl) {
        settings.setName(collectUrl);
    }

    /**
     * Builder fields map onto switches by position, for example imeiEnabled to setRealtimeEnabled
     * and productId to setAppSecret, so change both sides together.
     */
    private void applyBuilder(Builder builder) {
        ReportSwitches reportSwitches = settings.getSwitches();
        reportSwitches.setRealtimeEnabled(builder.imeiEnabled);
        reportSwitches.setAppSecret(builder.productId);
        reportSwitches.setSessionEnabled(builder.debugEnabled);
        reportSwitches.setUploadUrl(builder.serviceTag);
        reportSwitches.setWifiOnly(builder.snEnabled);
        reportSwitches.setBackupUrl(builder.packageName);
        reportSwitches.setEventEnabled(builder.udidEnabled);
        reportSwitches.setApiKey(builder.appVersion);
    }

    private void applyLogEnabled(boolean logEnabled) {
        settings.setEncrypted(logEnabled);
    }

    /**
     * timeoutSeconds, 7 by default, is stored as the item's priority.
     */
    private void applyTimeout(int timeoutSeconds) {
        settings.setPriority(timeoutSeconds);
    }

    private void applyCacheEnabled(boolean cacheEnabled) {
        settings.setEnabled(cacheEnabled);
    }

    public void setReportEnabled(boolean reportEnabled) {
        settings.setDefaultOn(reportEnabled);
    }

    public static final class Builder {
        private String serviceTag;
        private boolean imeiEnabled;
        private boolean snEnabled;
        private boolean udidEnabled;
        private boolean debugEnabled;
        private String collectUrl;
        private String channel;
        private String productId;
        private String appVersion;
        private String packageName;
        private boolean cacheEnabled;
        private boolean logEnabled;
        private int retryCount = 10;
        private int timeoutSeconds = 7;
        private boolean reportEnabled = true;

        /**
         * Each call builds a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public AnalyticsConfig build() {
            HiLog.debug("HianalyticsSDK", "HiAnalyticsConf.Builder.build() is executed.");
            return new AnalyticsConfig(this);
        }

        /**
         * The deprecated setters store their flag and return the builder for chaining, and the
         * flag reaches ReportSwitches only when build() runs.
         */
        @Deprecated
        public Builder setEnableImei(boolean enabled) {
            HiLog.debug("HianalyticsSDK", "HiAnalyticsConf.Builder.setEnableImei() is executed.");
            this.imeiEnabled = enabled;
            return this;
        }

        // Only https URLs on a hicloud.com host are accepted; anything else becomes empty
        public Builder setCollectUrl(String url) {
            HiLog.debug("HianalyticsSDK", "HiAnalyticsConf.Builder.setCollectURL() is executed.");
            String pattern = "(https://)[a-zA-Z0-9-_]+[\\.a-zA-Z0-9_-]*(\\.hicloud\\.com)(:(\\d){2,5})?(\\\\|\\/)?";
            if (!com.huawei.hianalytics.util.RegexUtils.matches(url, pattern)) {
                url = "";
            }
            this.collectUrl = url.endsWith("/") || url.endsWith("\\") ? url.substring(0, url.length() - 1) : url;
            return this;
        }

        @Deprecated
        public Builder setEnableSn(boolean enabled) {
            HiLog.debug("HianalyticsSDK", "HiAnalyticsConf.Builder.setEnableSN() is executed.");
            this.snEnabled = enabled;
            return this;
        }

        @Deprecated
        public Builder setEnableUdid(boolean enabled) {
            HiLog.debug("HianalyticsSDK", "HiAnalyticsConf.Builder.setEnableUDID() is executed.");
            this.udidEnabled = enabled;
            return this;
        }
    }
}
