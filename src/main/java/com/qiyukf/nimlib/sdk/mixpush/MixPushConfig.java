/*
 * Holds the push-vendor ids and keys and converts them to and from a flat JSON object. Every field
 * maps to its own key.
 */
package com.qiyukf.nimlib.sdk.mixpush;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方推送配置：the app ids and keys of the vendor push services the app is registered with.
 */
public class MixPushConfig implements Serializable {

    /**
     * These strings are the stored JSON field names; renaming one stops fromJson from finding
     * values saved under the old name.
     */
    private static final String KEY_HW_APP_ID = "hwAppId";
    private static final String KEY_MZ_APP_ID = "mzAppId";
    private static final String KEY_MZ_APP_KEY = "mzAppKey";
    private static final String KEY_VIVO_APP_ID = "vivoAppId";
    private static final String KEY_OPPO_APP_KEY = "oppoAppKey";
    private static final String KEY_OPPO_APP_SECRET = "oppoAppSecret";

    public String hwAppId;

    public String mzAppId;

    public String mzAppKey;

    public String vivoAppId;

    public String oppoAppKey;

    public String oppoAppSecret;

    /**
     * Uses putOpt, so a null field is left out of the object rather than written. For example,
     * with only hwAppId set, the result is {"hwAppId": ...}.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(KEY_HW_APP_ID, hwAppId);
            json.putOpt(KEY_MZ_APP_ID, mzAppId);
            json.putOpt(KEY_MZ_APP_KEY, mzAppKey);
            json.putOpt(KEY_VIVO_APP_ID, vivoAppId);
            json.putOpt(KEY_OPPO_APP_KEY, oppoAppKey);
            json.putOpt(KEY_OPPO_APP_SECRET, oppoAppSecret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Null for a null object.
     */
    public static MixPushConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A key that is absent reads back as null, so a field left out by toJson comes back as
        // null.
        MixPushConfig config = new MixPushConfig();
        config.hwAppId = json.optString(KEY_HW_APP_ID, null);
        config.mzAppId = json.optString(KEY_MZ_APP_ID, null);
        config.mzAppKey = json.optString(KEY_MZ_APP_KEY, null);
        config.vivoAppId = json.optString(KEY_VIVO_APP_ID, null);
        config.oppoAppKey = json.optString(KEY_OPPO_APP_KEY, null);
        config.oppoAppSecret = json.optString(KEY_OPPO_APP_SECRET, null);
        return config;
    }
}
