package app.settings;

import app.settings2.ConfigItem;
import app.settings2.ConfigManager;
import app.settings2.InstData;
import app.settings2.ReportSwitches;

/**
 * Per-instance device-id settings: type names an instance kept in settings2.ConfigManager and key
 * one of its report types ("oper", "maint", "diffprivacy", "preins"). The three id switches are
 * the ReportSwitches that AnalyticsConfig.Builder's setEnableSn, setEnableImei and setEnableUdid
 * fill. With no such instance or type, every value is empty and every switch off.
 */
public final class SettingLookup {
    private SettingLookup() {
    }

    public static ConfigItem find(String type, String key) {
        InstData inst = ConfigManager.getInstance().getConfig(type);
        return inst == null ? null : inst.getConfig(key);
    }

    public static ReportSwitches switches(String type, String key) {
        ConfigItem item = find(type, key);
        return item == null ? new ReportSwitches() : item.getSwitches();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public static boolean isFlagSet(String type, String key) {
        return switches(type, key).isSessionEnabled();
    }

    /** The UDID the app gives this instance. */
    public static String getSettingLabel(String type, String key) {
        ConfigItem item = find(type, key);
        return item == null ? "" : text(item.getTag());
    }

    /** The IMEI the app gives this instance. */
    public static String getSettingValue(String type, String key) {
        ConfigItem item = find(type, key);
        return item == null ? "" : text(item.getValue());
    }

    /** The SN the app gives this instance. */
    public static String getSettingDetail(String type, String key) {
        ConfigItem item = find(type, key);
        return item == null ? "" : text(item.getTitle());
    }

    /** Whether the SN may be read from the device (setEnableSn). */
    public static boolean isReadOnly(String type, String key) {
        return switches(type, key).isWifiOnly();
    }

    /** Whether the IMEI may be read from the device (setEnableImei). */
    public static boolean isVisible(String type, String key) {
        return switches(type, key).isRealtimeEnabled();
    }

    /** Whether the UDID may be read from the device (setEnableUdid). */
    public static boolean isRequired(String type, String key) {
        return switches(type, key).isEventEnabled();
    }
}
