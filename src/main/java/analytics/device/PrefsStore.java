package analytics.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.settings2.ConfigItem;
import app.settings2.ConfigManager;
import app.settings2.InstData;
import app.settings2.ReportSwitches;

/**
 * The app facts an instance's settings carry, as AnalyticsConfig fills its ConfigItem: type names
 * an instance kept in settings2.ConfigManager and key one of its report types. The two that take
 * a Context fall back on the installed app when the settings leave them empty.
 */
final class PrefsStore {
    private PrefsStore() {
    }

    private static ConfigItem find(String type, String key) {
        InstData inst = ConfigManager.getInstance().getConfig(type);
        return inst == null ? null : inst.getConfig(key);
    }

    private static ReportSwitches switches(String type, String key) {
        ConfigItem item = find(type, key);
        return item == null ? new ReportSwitches() : item.getSwitches();
    }

    /** The app version (the Builder's appVersion), else the installed version name. */
    static String readValue(Context context, String type, String key) {
        String version = switches(type, key).getApiKey();
        if (TextUtils.isEmpty(version)) {
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                version = "";
            }
        }
        return version == null ? "" : version;
    }

    /** The product id (the Builder's productId). */
    static String readRaw(String type, String key) {
        String productId = switches(type, key).getAppSecret();
        return productId == null ? "" : productId;
    }

    /** The package name (the Builder's packageName), else the app's own. */
    static String readFallback(Context context, String type, String key) {
        String packageName = switches(type, key).getBackupUrl();
        return TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
    }

    /** Whether events may be cached (the Builder's cacheEnabled). */
    static boolean hasFlag(String type, String key) {
        ConfigItem item = find(type, key);
        return item != null && item.isEnabled();
    }

    /** The service tag (the Builder's serviceTag). */
    static String readAlt(String type, String key) {
        String serviceTag = switches(type, key).getUploadUrl();
        return serviceTag == null ? "" : serviceTag;
    }
}
