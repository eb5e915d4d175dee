/*
 * Holds the push configuration as AppInfo2 key/value entries parsed from decrypted store text.
 * getValue serves lookups by key under syncLock, and PushConfigManager reads keys such as BL,
 * CSPT, PSM and DPL from it.
 */
package app.push.config;

import app.push.model.AppInfo2;
import app.util.CryptoUtils;
import app.util.DebugConfig;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

public final class PushConfigStore extends BaseStore<AppInfo2> {
    public PushConfigStore(Context context) {
        super(context);
    }

    @Override
    protected final String getStoreName() {
        return "com.vivo.pushservice.other";
    }

    @Override
    public final List<AppInfo2> parseAppList(String strConfigContent) {
        if (TextUtils.isEmpty(strConfigContent)) {
            return null;
        }
        List<AppInfo2> arrayList = new ArrayList<>();
        // Entries are separated by "@#", each one is "key,value"
        for (String str : strConfigContent.trim().split("@#")) {
            str = str.trim();
            String[] split2 = str.trim().split(",");
            if (split2.length >= 2) {
                try {
                    arrayList.add(new AppInfo2(split2[0], str.substring(split2[0].length() + 1)));
                } catch (Exception e) {
                    DebugConfig.log("PushConfigSettings", "str2Clients E: " + e);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns the first entry whose key matches, or null; entries with an empty key are never
     * matched.
     */
    public final String getValue(String str) {
        synchronized (syncLock) {
            for (AppInfo2 appInfo : items) {
                if (!TextUtils.isEmpty(appInfo.getPackageName()) && appInfo.getPackageName().equals(str)) {
                    return appInfo.getValue();
                }
            }
            return null;
        }
    }

    @Override
    final String decryptString(String base64Content) throws Exception {
        // Flag 2 is Base64.NO_WRAP.
        return new String(CryptoUtils.decrypt(CryptoUtils.bytesToString(ivBytes),
                CryptoUtils.bytesToString(keyBytes), Base64.decode(base64Content, 2)), "utf-8");
    }
}
