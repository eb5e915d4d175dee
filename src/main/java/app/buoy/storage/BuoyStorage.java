/*
 * A singleton that stores buoy data in two preference files through PreferenceStore. The player id
 * and the guide-hidden flag go into "hms.game.login.info", UTF-8 encoded and encrypted with
 * CipherUtil. Cutout info for each screen orientation is kept as plain JSON in
 * "hms.game.buoy.info" under keys such as "cutout_1". Exceptions on the encrypted path are logged
 * rather than thrown.
 */
package app.buoy.storage;

import app.cutout.CutoutInfo;
import app.buoy.crypto.CipherUtil;

import app.buoy.log.BuoyLog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuoyStorage {
    private static BuoyStorage instance = new BuoyStorage();

    public static BuoyStorage getInstance() {
        return instance;
    }

    /**
     * save secret information, the data was saved in Android's Shared Preference, encrypted.
     */
    private void saveSecret(Context context, String key, String value) {
        try {
            // Any exception, including one from a null value, is logged and nothing is written.
            String encrypted = CipherUtil.encrypt(value.getBytes("UTF-8"));
            new PreferenceStore(context, "hms.game.login.info").writeString(key, encrypted);
        } catch (Exception e) {
            BuoyLog.logError("BuoyStorage", "putSecretString meet exception");
        }
    }

    /**
     * load secret information, the data was gotten from Android's Shared Preference, and decrypted.
     */
    private String loadSecret(Context context, String key) {
        String encrypted = null;
        try {
            encrypted = new PreferenceStore(context, "hms.game.login.info").readString(key);
        } catch (Exception e) {
            BuoyLog.logError("BuoyStorage", "getSecretString meet exception");
        }

        // An empty entry, which is what a missing key reads as, or a failed read (null) is
        // returned as is, without decrypting.
        if (TextUtils.isEmpty(encrypted)) {
            return encrypted;
        }

        try {
            // decrypt the stored value
            return new String(CipherUtil.decrypt(encrypted), "UTF-8");
        } catch (Exception e) {
            BuoyLog.logError("BuoyStorage", "getSecretString meet exception");
        }

        // If decryption fails, the stored encrypted text itself is returned rather than null.
        return encrypted;
    }

    public void savePlayerId(Context context, String userId) {
        saveSecret(context, "hms.game.sp.playerId", userId);
    }

    public Map<Integer, CutoutInfo> getCutouts(Context context) {
        // A null context gives null rather than an empty map; orientations with no stored cutout
        // are left out, so the map can be empty.
        if (context == null) {
            return null;
        }
        CutoutInfo portCutout = getCutout(Configuration.ORIENTATION_PORTRAIT, context);
        CutoutInfo landCutout = getCutout(Configuration.ORIENTATION_LANDSCAPE, context);
        Map<Integer, CutoutInfo> cutoutInfoMap = new HashMap<>();
        if (portCutout != null) {
            cutoutInfoMap.put(Configuration.ORIENTATION_PORTRAIT, portCutout);
        }
        if (landCutout != null) {
            cutoutInfoMap.put(Configuration.ORIENTATION_LANDSCAPE, landCutout);
        }
        return cutoutInfoMap;
    }

    public String getHideGuide(Context context) {
        return loadSecret(context, "hms.game.sp.buoy.hide.guide");
    }

    public CutoutInfo getCutout(int orient, Context context) {
        // For portrait the key is "cutout_1", since ORIENTATION_PORTRAIT is 1; a missing entry
        // passes an empty string to fromJson.
        String key = "cutout_" + orient;
        PreferenceStore preferenceStore = new PreferenceStore(context, "hms.game.buoy.info");
        return CutoutInfo.fromJson(preferenceStore.readString(key));
    }

    public void saveCutouts(Context context, Map<Integer, CutoutInfo> cutoutInfoMap) {
        PreferenceStore preferenceStore = new PreferenceStore(context, "hms.game.buoy.info");
        for(Integer key: cutoutInfoMap.keySet()) {
            // toJson is called directly on each value, so every entry needs a non-null CutoutInfo;
            // a null JSON result is skipped.
            JSONObject cutoutJson = cutoutInfoMap.get(key).toJson();
            if(cutoutJson != null) {
                preferenceStore.writeString("cutout_" + key, cutoutJson.toString());
            }
        }
    }

    public void markGuideHidden(Context context) {
        // Once this is set, getHideGuide returns this value decrypted; before that, it returns an
        // empty string.
        saveSecret(context, "hms.game.sp.buoy.hide.guide", "nomind");
    }
}
