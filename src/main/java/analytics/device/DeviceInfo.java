/*
 * Process-wide holder that hands out device identifiers and related values, each backed by the
 * shared AnalyticsParams cache or by PrefsStore. init should run before the other calls, because
 * they pass the stored Context on. Once a context is stored, later init calls leave it unchanged.
 * Each identifier lookup builds a new DeviceIdResolver subclass. DefaultIdResolver draws its
 * candidates and flags from AppSettings and returns an SN unchanged. PairIdResolver draws them
 * from SettingLookup for a type and key, and passes an SN through IdHasher.sha256Hex when it
 * becomes a UDID.
 */
package analytics.device;

import app.settings.AppSettings;
import app.settings.SettingLookup;
import app.settings2.ConfigManager;
import analytics.sdk.core.util.prefs.PrefsHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hianalytics.model.ValueHolder;
import com.huawei.hianalytics.model.DeviceFacts;
import com.huawei.hianalytics.util.IdHasher;

public class DeviceInfo {

    private static DeviceInfo inst;
    private Context context;

    /**
     * Locks on the class for every call, so concurrent first calls still create only one instance.
     */
    public static DeviceInfo getInstance() {
        synchronized (DeviceInfo.class) {
            if (inst == null) {
                inst = new DeviceInfo();
            }
            return inst;
        }
    }

    public String getValue(String type, String key) {
        return PrefsStore.readValue(context, type, key);
    }

    public ValueHolder resolveId(String type, String key) {
        return new PairIdResolver(type, key).resolve(context);
    }

    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * Returns locale and carrier only when SettingLookup flags the type and key, and two empty
     * strings otherwise. If either cached value is empty, both are reloaded from DeviceFacts and
     * overwrite the cache, so a half-filled pair is never returned.
     */
    public Pair<String, String> resolvePair(String type, String key) {
        if (SettingLookup.isFlagSet(type, key)) {
            String val1 = ConfigManager.getInstance().getParams().getLocale();
            String val2 = ConfigManager.getInstance().getParams().getCarrier();
            if (TextUtils.isEmpty(val1)
                || TextUtils.isEmpty(val2)) {
                Pair<String, String> p
                    = DeviceFacts.getLocaleAndCarrier(context);
                ConfigManager.getInstance().getParams().setLocale(p.first);
                ConfigManager.getInstance().getParams().setCarrier(p.second);
                return p;
            }
            return new Pair<>(val1, val2);
        }
        return new Pair<>("", "");
    }

    public ValueHolder resolveDefault() {
        return new DefaultIdResolver().resolve(context);
    }

    /**
     * Runs a full default resolution on every call and keeps only the identifier, dropping its
     * type.
     */
    public String getDefaultKey() {
        return resolveDefault().getId();
    }

    public String getRawValue(String type, String key) {
        return PrefsStore.readRaw(type, key);
    }

    /**
     * Reads the user agent from PrefsHelper only while the cached value is empty, then stores it
     * for later calls.
     */
    public String getUserAgent() {
        String ua = ConfigManager.getInstance().getParams().getUserAgent();
        if (TextUtils.isEmpty(ua)) {
            ua = PrefsHelper.readUserAgent(context);
            ConfigManager.getInstance().getParams().setUserAgent(ua);
        }
        return ua;
    }

    /**
     * Needs init to have run, since the stored context is dereferenced when no package name is
     * cached yet.
     */
    public String getPackageName() {
        String pkg = ConfigManager.getInstance().getParams().getAppPackage();
        if (TextUtils.isEmpty(pkg)) {
            pkg = context.getPackageName();
            ConfigManager.getInstance().getParams().setAppPackage(pkg);
        }
        return pkg;
    }

    public String getFallbackValue(String type, String key) {
        return PrefsStore.readFallback(context, type, key);
    }

    /**
     * Returns the cached region without filling it, so it may be empty until a resolution reaches
     * the SN step, which fills it.
     */
    public String getRegionCode() {
        return ConfigManager.getInstance().getParams().getRegion();
    }

    public boolean isFlagSet(String type, String key) {
        return PrefsStore.hasFlag(type, key);
    }

    public String getAltValue(String type, String key) {
        return PrefsStore.readAlt(type, key);
    }

    private static class DefaultIdResolver extends DeviceIdResolver {

        @Override
        public String getUdid() {
            return AppSettings.getAppSecret();
        }

        @Override
        public String getImei() {
            return AppSettings.getEndpoint();
        }

        @Override
        public String getSn() {
            return AppSettings.getApiKey();
        }

        /**
         * Bit 0x1 comes from isSecure, 0x2 from isOfflineMode and 0x4 from isDebugEnabled.
         * Example: secure plus debug gives 0x5, which, with every candidate empty and no region,
         * returns the loaded serial as a UDID.
         */
        @Override
        public int getFlags() {
            int flags = 0;
            flags |= ((AppSettings.isSecure() ? 0x1 : 0x0));
            flags |= ((AppSettings.isOfflineMode() ? 0x2 : 0x0));
            flags |= (AppSettings.isDebugEnabled() ? 0x4 : 0x0);
            return flags;
        }

        @Override
        public String encodeId(String s) {
            return s;
        }
    }

    /**
     * A new instance is created per call, so its type and key decide which SettingLookup entry
     * feeds every candidate and flag.
     */
    private static class PairIdResolver extends DeviceIdResolver {
        String type;
        String key;

        public PairIdResolver(String type, String key) {
            this.type = type;
            this.key = key;
        }

        @Override
        public String getUdid() {
            return SettingLookup.getSettingLabel(type, key);
        }

        @Override
        public String getImei() {
            return SettingLookup.getSettingValue(type, key);
        }

        @Override
        public String getSn() {
            return SettingLookup.getSettingDetail(type, key);
        }

        @Override
        public int getFlags() {
            int flags = 0;
            flags |= ((SettingLookup.isReadOnly(type, key) ? 0x1 : 0x0));
            flags |= ((SettingLookup.isVisible(type, key) ? 0x2 : 0x0));
            flags |= (SettingLookup.isRequired(type, key) ? 0x4 : 0x0);
            return flags;
        }

        @Override
        public String encodeId(String s) {
            return IdHasher.sha256Hex(s);
        }
    }
}
