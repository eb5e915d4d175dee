/*
 * Provides a lazily created, process-wide device identity holding a device id and a session tag.
 * On first access it reads two keys from DeviceInfo, loads both values from DeviceStore under
 * those keys, fills in a time-based session tag if none was stored, and saves the pair back.
 */
package sdk.device;

import sdk.client.core.context.ContextHolder;

import com.alipay.sdk.util.DeviceInfo;

import android.content.Context;
import android.text.TextUtils;

public final class DeviceIdentity
{
    private static DeviceIdentity instance;
    public String deviceId;
    public String sessionTag;

    private DeviceIdentity()
    {
    }

    /**
     * Synchronized so concurrent first calls build and persist the identity only once; later calls
     * return the cached instance.
     */
    public static synchronized DeviceIdentity getInstance()
    {
        if (instance == null) {
            instance = new DeviceIdentity();
            Context context = ContextHolder.getInstance().context;
            DeviceStore store = new DeviceStore(context);
            String primaryKey = DeviceInfo.getInstance(context).getImei();
            String secondaryKey = DeviceInfo.getInstance(context).getImsi();
            instance.deviceId = store.loadDeviceId(primaryKey, secondaryKey);
            instance.sessionTag = store.loadSessionTag(primaryKey, secondaryKey);
            if (TextUtils.isEmpty(instance.sessionTag)) {
                // Fall back to the last 10 hex digits of the current time
                DeviceIdentity identity = instance;
                String hex = Long.toHexString(System.currentTimeMillis());
                // An 11-digit hex time keeps only its last 10 digits; shorter strings stay whole.
                if (hex.length() > 10) {
                    int start = hex.length() - 10;
                    hex = hex.substring(start);
                }
                identity.sessionTag = hex;
            }

            // Saving runs even when both values were loaded, which also persists a newly generated
            // fallback tag.
            store.saveIdentity(primaryKey, secondaryKey, instance.deviceId, instance.sessionTag);
        }

        return instance;
    }
}
