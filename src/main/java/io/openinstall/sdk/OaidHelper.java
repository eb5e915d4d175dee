package io.openinstall.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * The OAID where the system keeps it in its global settings (Huawei and Honor), unless the user
 * limited ad tracking.
 */
class OaidHelper {
    private String oaid;

    void request(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            if (!"true".equals(Settings.Global.getString(resolver, "pps_track_limit"))) {
                oaid = Settings.Global.getString(resolver, "pps_oaid");
            }
        } catch (Exception ignored) {
        }
    }

    String getOaid() {
        return oaid;
    }
}
