/*
 * A process-wide singleton holding one AppConfigStore and one PushConfigStore. Most queries
 * refresh the relevant store before reading it, so answers follow the latest stored text. Numeric
 * and list values are parsed from string entries, with unparsable input falling back to a default.
 */
package app.push.config;

import app.push.model.AppInfo2;

import android.content.Context;
import android.text.TextUtils;

public class PushConfigManager implements PushConfigQuery {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile PushConfigManager instance;
    private static final Object instanceLock = new Object();
    private Context context;
    private AppConfigStore appConfigStore;
    private PushConfigStore pushConfigStore;

    private PushConfigManager(Context context) {
        this.context = context.getApplicationContext();
        this.appConfigStore = new AppConfigStore(this.context);
        this.pushConfigStore = new PushConfigStore(this.context);
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static PushConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new PushConfigManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Recreates the store if null, otherwise reloads it in place.
     */
    private void ensureAppConfigStore() {
        if (this.appConfigStore == null) {
            this.appConfigStore = new AppConfigStore(this.context);
        } else {
            this.appConfigStore.refresh();
        }
    }

    private PushConfigStore getPushConfigStore() {
        if (this.pushConfigStore == null) {
            this.pushConfigStore = new PushConfigStore(this.context);
        } else {
            this.pushConfigStore.refresh();
        }
        return this.pushConfigStore;
    }

    /**
     * Looks up this app's own package name; a missing entry means enabled, and any value other
     * than "1" means disabled.
     */
    public boolean isPushEnabled() {
        ensureAppConfigStore();
        AppInfo2 appInfo = this.appConfigStore.findByPackageName(this.context.getPackageName());
        if (appInfo != null) {
            return "1".equals(appInfo.getValue());
        }
        return true;
    }

    @Override
    public boolean isInBlacklist(long appId) {
        PushConfigStore store = getPushConfigStore();
        // "BL" holds a comma-separated list of blocked app ids
        String blValue = store.getValue("BL");
        if (!TextUtils.isEmpty(blValue)) {
            // Example: "12,,34" checks 12 and 34, skips the empty token, and prints and skips
            // non-numeric tokens.
            String[] appIds = blValue.split(",");
            for (String appIdStr : appIds) {
                try {
                    if (!TextUtils.isEmpty(appIdStr)) {
                        long blockedAppId = Long.parseLong(appIdStr);
                        if (blockedAppId == appId) {
                            return true;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public String getCsptValue() {
        PushConfigStore store = getPushConfigStore();
        return store.getValue("CSPT");
    }

    /**
     * Unlike the queries, this does not refresh the store first.
     */
    public void syncConfig() {
        this.appConfigStore.sync();
    }

    public boolean isPsmEnabled() {
        PushConfigStore store = getPushConfigStore();
        String psmValue = store.getValue("PSM");
        int psmInt = 0;
        if (!TextUtils.isEmpty(psmValue)) {
            try {
                psmInt = Integer.parseInt(psmValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Bit 2 (value 4) decides: "6" gives true, "3" gives false, and a missing or invalid value
        // gives 0, so false.
        return (psmInt & 4) != 0;
    }

    /**
     * Returns 0 when DPL is missing or not an integer.
     */
    public int getDplValue() {
        PushConfigStore store = getPushConfigStore();
        try {
            String dplValue = store.getValue("DPL");
            if (!TextUtils.isEmpty(dplValue)) {
                try {
                    return Integer.parseInt(dplValue);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Refreshes first, then uses bit 0 of push_mode, or the system property when push_mode is -1.
     */
    public boolean isPushModeSet() {
        this.appConfigStore.refresh();
        int pushMode = this.appConfigStore.getPushMode();
        return AppConfigStore.isLogControlEnabled(pushMode);
    }

    public boolean checkLogFlag(int flag) {
        // A flag of -1 also falls back to the system property.
        return AppConfigStore.isLogControlEnabled(flag);
    }

}
