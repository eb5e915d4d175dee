package analytics.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.settings.SettingLookup;
import app.settings2.ConfigItem;

/**
 * The app facts an instance's settings carry, as AnalyticsConfig fills its ConfigItem: type names
 * an instance kept in settings2.ConfigManager and key one of its report types. The two that take
 * a Context fall back on the installed app when the settings leave them empty.
 */
final class PrefsStore {
    private PrefsStore() {
    }

    /** The app version (the Builder's appVersion), else the installed version name. */
    static String readValue(Context context, String type, String key) {
        String version = SettingLookup.switches(type, key).getApiKey();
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
        String productId = SettingLookup.switches(type, key).getAppSecret();
        return productId == null ? "" : productId;
    }

    /** The package name (the Builder's packageName), else the app's own. */
    static String readFallback(Context context, String type, String key) {
        String packageName = SettingLookup.switches(type, key).getBackupUrl();
        return TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
    }

    /** Whether events may be cached (the Builder's cacheEnabled). */
    static boolean hasFlag(String type, String key) {
        ConfigItem item = SettingLookup.find(type, key);
        return item != null && item.isEnabled();
    }

    /** The service tag (the Builder's serviceTag). */
    static String readAlt(String type, String key) {
        String serviceTag = SettingLookup.switches(type, key).getUploadUrl();
        return serviceTag == null ? "" : serviceTag;
    }
}
