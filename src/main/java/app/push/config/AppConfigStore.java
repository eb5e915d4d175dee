/*
 * Parses decrypted store text into AppInfo2 key/value entries, using packageName as the key. It
 * answers lookups by key under syncLock. getPushMode reads the "push_mode" entry as an integer,
 * and isLogControlEnabled turns that number, or a system property, into a log flag.
 */
package app.push.config;

import app.push.model.AppInfo2;
import app.util.ClientUtils;
import app.util.CryptoUtils;
import app.util.DebugConfig;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

public final class AppConfigStore extends BaseStore<AppInfo2> {
    public AppConfigStore(Context context) {
        super(context);
    }

    @Override
    protected final String getStoreName() {
        return "com.vivo.pushservice.back_up";
    }

    /**
     * Example: "a,1@#b,x,y" gives (a,"1") and (b,"x,y"), and "k," is skipped because split drops
     * the trailing empty part.
     */
    @Override
    public final List<AppInfo2> parseAppList(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        List<AppInfo2> result = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            // Entries are separated by "@#", each one is "key,value"
            String[] entries = text.trim().split("@#");
            for (String entry : entries) {
                String trimmedEntry = entry.trim();
                String[] parts = trimmedEntry.trim().split(",");
                if (parts.length >= 2) {
                    try {
                        // The value is everything after the first comma, so commas inside a value
                        // survive.
                        AppInfo2 appInfo = new AppInfo2(parts[0], trimmedEntry.substring(parts[0].length() + 1));
                        result.add(appInfo);
                    } catch (Exception e) {
                        DebugConfig.log("AppConfigSettings", "str2Clients E: " + e);
                    }
                }
            }
        }
        return result;
    }

    @Override
    final String decryptString(String encryptedBase64) throws Exception {
        return new String(CryptoUtils.decrypt(CryptoUtils.bytesToString(BaseStore.ivBytes),
                CryptoUtils.bytesToString(BaseStore.keyBytes), Base64.decode(encryptedBase64, 2)), "utf-8");
    }

    /**
     * Returns -1 when the entry is missing, empty or not an integer, which callers treat as unset.
     */
    public final int getPushMode() {
        AppInfo2 appInfo = findByPackageName("push_mode");
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getValue())) {
            try {
                return Integer.parseInt(appInfo.getValue());
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    // -1 means no push mode is stored; the system property decides then
    public static boolean isLogControlEnabled(int pushMode) {
        if (pushMode != -1) {
            // Only bit 0 counts: 3 gives true, 2 gives false.
            return (pushMode & 1) != 0;
        }
        // The property defaults to "no", so an absent property gives false.
        String logCtrl = ClientUtils.getSystemProperty("persist.sys.log.ctrl", "no");
        return logCtrl.equals("yes");
    }

    /**
     * The first matching entry wins, and entries with an empty packageName never match.
     */
    public final AppInfo2 findByPackageName(String packageName) {
        synchronized (syncLock) {
            for (AppInfo2 appInfo : items) {
                if (!TextUtils.isEmpty(appInfo.getPackageName()) && appInfo.getPackageName().equals(packageName)) {
                    return appInfo;
                }
            }
            return null;
        }
    }
}
