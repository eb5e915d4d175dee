package sdk.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the device id and session tag in private preferences. Both are stored under the pair of
 * device keys they were saved with (IMEI and IMSI), so a changed device or SIM card reads back
 * nothing.
 */
final class DeviceStore
{
    private static final String PREFS_NAME = "sdk_device_identity";
    private final SharedPreferences prefs;

    DeviceStore(Context context)
    {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    String loadDeviceId(String primaryKey, String secondaryKey)
    {
        return this.prefs.getString(key(primaryKey, secondaryKey, "deviceId"), "");
    }

    String loadSessionTag(String primaryKey, String secondaryKey)
    {
        return this.prefs.getString(key(primaryKey, secondaryKey, "sessionTag"), "");
    }

    void saveIdentity(String primaryKey, String secondaryKey, String deviceId, String sessionTag)
    {
        this.prefs.edit()
                .putString(key(primaryKey, secondaryKey, "deviceId"), deviceId)
                .putString(key(primaryKey, secondaryKey, "sessionTag"), sessionTag)
                .commit();
    }

    private static String key(String primaryKey, String secondaryKey, String name)
    {
        return primaryKey + "|" + secondaryKey + "|" + name;
    }
}
