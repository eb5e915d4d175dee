/*
 * Picks a device identifier and reports its type in a ValueHolder. resolve tries the subclass's
 * UDID, then its IMEI, then its SN. A non-empty SN is returned as SN when a region is known, and
 * otherwise as a UDID built by encodeId. When all three are empty, one of two flag-driven paths
 * reads values through DeviceFacts and caches each one in the shared AnalyticsParams from
 * ConfigManager, so later calls reuse it.
 */
package analytics.device;

import app.settings2.AnalyticsParams;
import app.settings2.ConfigManager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hianalytics.model.ValueHolder;
import com.huawei.hianalytics.model.DeviceFacts;
import com.huawei.hianalytics.model.DeviceIdType;

/**
 * 依次使用有效的 UDID、IMEI、SN；均无效时按标志位读取设备标识。
 */
public abstract class DeviceIdResolver {

    /**
     * A known region chooses between the two fallback paths. An empty region is first filled from
     * DeviceFacts, so this reports false only when the device yields no region either.
     */
    private boolean hasCachedId() {
        AnalyticsParams params = ConfigManager.getInstance().getParams();

        if (TextUtils.isEmpty(params.getRegion())) {
            params.setRegion(DeviceFacts.getRegion());
        }

        return !TextUtils.isEmpty(params.getRegion());
    }

    /**
     * Like loadSn and loadUdid, this reads from DeviceFacts only while its params field (here uid)
     * is empty, so each device value is fetched once and then reused.
     */
    private String loadImei(Context context) {
        AnalyticsParams params = ConfigManager.getInstance().getParams();
        if (TextUtils.isEmpty(params.getUid())) {
            params.setUid(DeviceFacts.getImei(context));
        }
        return params.getUid();
    }

    private String loadSn(Context context) {
        AnalyticsParams params = ConfigManager.getInstance().getParams();
        if (TextUtils.isEmpty(params.getSessionId())) {
            params.setSessionId(DeviceFacts.getSerial(context));
        }
        return params.getSessionId();
    }

    private String loadUdid() {
        AnalyticsParams params = ConfigManager.getInstance().getParams();
        if (TextUtils.isEmpty(params.getBrand())) {
            params.setBrand(DeviceFacts.getUdid());
        }
        return params.getBrand();
    }

    public abstract String getUdid();

    public abstract String getImei();

    public abstract String getSn();

    public abstract int getFlags();

    public ValueHolder resolve(Context ctx) {
        String udid = getUdid();
        if (!TextUtils.isEmpty(udid)) {
            return new ValueHolder(DeviceIdType.UDID, udid);
        }

        String imei = getImei();
        if (!TextUtils.isEmpty(imei)) {
            return new ValueHolder(DeviceIdType.IMEI, imei);
        }

        boolean cached = hasCachedId();
        String sn = getSn();
        if (!TextUtils.isEmpty(sn)) {
            if (cached) {
                return new ValueHolder(DeviceIdType.SN, sn);
            }
            return new ValueHolder(DeviceIdType.UDID, encodeId(sn));
        }

        if (cached) {
            return resolveByFallbackFlags(getFlags(), ctx);
        }
        return resolveByFlags(getFlags(), ctx);
    }

    /**
     * Any non-zero flags try the UDID first. Bit 0x2 adds IMEI and bit 0x1 adds SN, which is
     * returned even if empty. Example: flags 0x4 with no UDID skips both bits and gives EMPTY.
     */
    private ValueHolder resolveByFallbackFlags(int flags, Context ctx) {
        String udid = "";
        if (flags != 0) {
            udid = loadUdid();
            if (!TextUtils.isEmpty(udid)) {
                return new ValueHolder(DeviceIdType.UDID, udid);
            }
        }

        if ((flags & 0x2) != 0) {
            udid = loadImei(ctx);
            if (!TextUtils.isEmpty(udid)) {
                return new ValueHolder(DeviceIdType.IMEI, udid);
            }
        }

        if ((flags & 0x1) != 0) {
            udid = loadSn(ctx);
            return new ValueHolder(DeviceIdType.SN, udid);
        }

        return new ValueHolder(DeviceIdType.EMPTY, udid);
    }

    /**
     * Bits 0x4 and 0x1 together, as in flags 0x5, return the encoded SN as a UDID. With 0x1 alone,
     * an empty SN falls through to the IMEI check, and the IMEI is returned even if empty.
     */
    private ValueHolder resolveByFlags(int flags, Context ctx) {
        if ((flags & 0x4) != 0 && (flags & 0x1) != 0) {
            return new ValueHolder(DeviceIdType.UDID, encodeId(loadSn(ctx)));
        }

        String udid = "";
        if ((flags & 0x1) != 0) {
            udid = loadSn(ctx);
            if (!TextUtils.isEmpty(udid)) {
                return new ValueHolder(DeviceIdType.SN, udid);
            }
        }

        if ((flags & 0x2) != 0) {
            udid = loadImei(ctx);
            return new ValueHolder(DeviceIdType.IMEI, udid);
        }

        return new ValueHolder(DeviceIdType.EMPTY, udid);
    }

    public abstract String encodeId(String s);
}
