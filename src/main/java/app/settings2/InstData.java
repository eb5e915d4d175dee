/*
 * Groups the four ConfigItem slots of one named configuration and looks them up by a type string.
 */
package app.settings2;

import app.log.HiLog;

public class InstData {
    private ConfigItem operConfig;
    private ConfigItem maintConfig;
    private ConfigItem preinsConfig;
    private ConfigItem diffprivacyConfig;

    /**
     * Every slot starts null until its setter is called.
     */
    public InstData(String header1) {
    }

    public void setDiffprivacyConfig(ConfigItem fileInfo) {
        this.diffprivacyConfig = fileInfo;
    }

    public ConfigItem getMaintConfig() {
        return this.maintConfig;
    }

    /**
     * Matches type case-sensitively against oper, maint, diffprivacy and preins. Any other value,
     * including null, logs a warning and returns null. A matched slot can also be null if it was
     * never set, so callers must handle a null result.
     */
    public ConfigItem getConfig(String type) {
        if ("oper".equals(type)) {
            return this.getOperConfig();
        } else if ("maint".equals(type)) {
            return this.getMaintConfig();
        } else if ("diffprivacy".equals(type)) {
            return this.getDiffprivacyConfig();
        } else if ("preins".equals(type)) {
            return this.getPreinsConfig();
        } else {
            // The warning reaches logcat only if HiLog's dispatcher accepts the WARN level.
            HiLog.warn("HianalyticsSDK", "HiAnalyticsInstData.getConfig(type): wrong type!");
            return null;
        }
    }

    public void setMaintConfig(ConfigItem info) {
        this.maintConfig = info;
    }

    public ConfigItem getOperConfig() {
        return this.operConfig;
    }

    public ConfigItem getPreinsConfig() {
        return this.preinsConfig;
    }

    public void setOperConfig(ConfigItem fileInfo) {
        this.operConfig = fileInfo;
    }

    public void setPreinsConfig(ConfigItem info) {
        this.preinsConfig = info;
    }

    public ConfigItem getDiffprivacyConfig() {
        return this.diffprivacyConfig;
    }
}
