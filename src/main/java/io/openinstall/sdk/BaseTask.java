/*
 * Base class for SDK tasks. The constructor pulls shared components from AppComponents and the app
 * key from the SdkSession singleton, so the session must already hold the key. handleData merges a
 * server config string into the shared ConfigData, persists it only when it changed, and stores
 * its token.
 */
package io.openinstall.sdk;

import android.text.TextUtils;

public abstract class BaseTask implements Runnable {
    protected final String appKey;
    protected final InitGate sessionStore;
    protected final PrefsStore dataStore;
    protected final DeviceInfo deviceInfo;
    protected final ConfigData parsedData;
    protected final PersistentStore network;
    protected final ApiClient logger;
    protected final ActivityTracker taskState;
    protected final AppComponents taskParams;

    public BaseTask(AppComponents p) {
        taskParams = p;
        appKey = SdkSession.getInstance().getAppKey();
        sessionStore = p.getEventQueue();
        dataStore = p.getPrefs();
        deviceInfo = p.getDeviceInfo();
        parsedData = p.getConfig();
        network = p.getIdProvider();
        logger = p.getApi();
        taskState = p.getActivityTracker();
    }

    /**
     * Null or empty data returns early, so neither the prefs nor the stored token are touched.
     */
    protected void handleData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        ConfigData info = ConfigData.parse(data);
        // The equality check skips rewriting prefs when the parsed config matches the one already
        // in memory.
        if (parsedData.equals(info)) {
            // 数据没有改变
        } else {
            parsedData.update(info);
            dataStore.setConfig(parsedData);
        }
        // The token is read from the merged parsedData. The write therefore runs whenever a token
        // is present, even if the config did not change, and it is keyed by appKey.
        if (!TextUtils.isEmpty(parsedData.getToken())) {
            network.writeIfChanged(appKey, parsedData.getToken());
        }
    }
}
