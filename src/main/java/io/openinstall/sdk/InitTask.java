/*
 * Performs SDK initialization. It reads the in-memory or persisted status and, when init is still
 * needed, starts helper tasks on the network pool while collecting device fields on this thread.
 * It waits for one queued result from every helper, then calls the init API, retrying FAIL results
 * without limit using stepped delays. It stores the outcome in prefs and the session store, then
 * releases waiters through releaseInit. An already-successful status is restored from prefs with
 * no network call.
 */
package io.openinstall.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.fm.openinstall.Configuration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class InitTask extends BaseTask {
    /**
     * These are package-private so the helper tasks (ReferrerTask, OaidTask, GaidTask) can use
     * them through their owner reference.
     */
    final Context context;
    final ReferrerHelper referrerHelper;
    final OaidHelper oaidHelper;
    private final DeviceIdentifier deviceIdHelper;
    private final ClipParser cachedInstallData;

    public InitTask(AppComponents p, ClipParser cachedData) {
        super(p);
        cachedInstallData = cachedData;
        context = SdkSession.getInstance().getContext();
        referrerHelper = new ReferrerHelper();
        oaidHelper = new OaidHelper();
        deviceIdHelper = new DeviceIdentifier(context);
    }

    /**
     * The delay steps up with failures: counts 0–2 give 1, 3–5 give 10, 6–8 give 60, and 9 or more
     * give 300. For example, the fourth failure (count 3) waits 10.
     */
    private long retryDelay(int count) {
        if (count < 3) {
            return 1L;
        } else if (count < 6) {
            return 10L;
        } else if (count < 9) {
            return 60L;
        }
        return 300L;
    }

    /**
     * A missing or type-0 value falls back to the stored one when a stored one exists. Any other
     * value is persisted. With info null and nothing stored, this returns null.
     */
    final ClipParser resolveCachedData(ClipParser info) {
        if (info == null || info.getType() == 0) {
            ClipParser old = dataStore.getPbData();
            if (old != null) {
                return old;
            }
        } else {
            dataStore.setPbData(info);
        }
        return info;
    }

    /**
     * The config token takes priority. When it is empty, the id saved under appKey is logged
     * instead.
     */
    private void logOperationId() {
        String opId;
        if (TextUtils.isEmpty(taskParams.getConfig().getToken())) {
            opId = taskParams.getIdProvider().read(appKey);
        } else {
            opId = taskParams.getConfig().getToken();
        }
        if (SdkLog.enabled) {
            SdkLog.logDebug("opid = %s", opId);
        }
    }

    @Override
    public void run() {
        System.currentTimeMillis();
        ThreadPoolExecutor threadPool = taskParams.getNetworkPool();
        Configuration config = SdkSession.getInstance().getConfiguration();
        // The in-memory status wins. Persisted status is consulted only when the session store has
        // none.
        InitStatus status = sessionStore.getStatus();
        if (null == status) {
            status = dataStore.getStatus(appKey);
        }
        // A fresh install state wipes stored prefs before any data is collected.
        if (status == InitStatus.UNINITIALIZED) {
            dataStore.clear();
        }
        if (status == InitStatus.UNINITIALIZED || status == InitStatus.FAILED || status == InitStatus.ERROR) {
            sessionStore.setStatus(InitStatus.INITIALIZING);
            HashMap<String, Object> requestData = new HashMap<>();
            LinkedBlockingQueue<Pair<String, String>> resultQueue = new LinkedBlockingQueue<>();
            int taskCount = 0;
            // Without cached data, a PbCheckTask fetches it asynchronously. With cached data, HTML
            // (type 2) takes priority over text (type 1).
            if (cachedInstallData == null) {
                threadPool.execute(new PbCheckTask(this, resultQueue));
                taskCount++;
            } else {
                ClipParser info = resolveCachedData(cachedInstallData);
                if (info.hasType(2)) {
                    requestData.put("pbH", info.getHtml());
                    if (SdkLog.enabled) {
                        SdkLog.logDebug("获取到 %s", "pbH");
                    }
                } else if (info.hasType(1)) {
                    requestData.put("pbT", info.getText());
                    if (SdkLog.enabled) {
                        SdkLog.logDebug("获取到 %s", "pbT");
                    }
                }
                taskState.setActive(false);
            }
            // taskCount must equal the number of tasks started. For example, with no cached data,
            // simulator check allowed, and ad enabled without configured gaid or oaid, it reaches
            // 6: Pb, Referrer, AndroidId, Sim, Gaid and Oaid.
            taskCount++;
            threadPool.execute(new ReferrerTask(this, resultQueue));
            taskCount++;
            threadPool.execute(new AndroidIdTask(this, resultQueue));
            if (!config.isSimulatorDisabled()) {
                taskCount++;
                threadPool.execute(new SimCheckTask(this, resultQueue));
            }
            // A configured value always overrides collection. A disable flag only suppresses
            // collecting when no value is configured.
            if (config.isAdEnabled()) {
                String macAddr;
                if (Configuration.isPresent(config.getMacAddress())) {
                    macAddr = config.getMacAddress();
                    requestData.put("mA", macAddr);
                } else if (!config.isMacDisabled()) {
                    macAddr = deviceIdHelper.getMacAddress();
                    requestData.put("mA", macAddr);
                }
                String imei;
                if (Configuration.isPresent(config.getImei())) {
                    imei = config.getImei();
                    requestData.put("im", imei);
                } else if (!config.isImeiDisabled()) {
                    imei = deviceIdHelper.getImei();
                    requestData.put("im", imei);
                }
                if (Configuration.isPresent(config.getGaid())) {
                    requestData.put("ga", config.getGaid());
                } else {
                    taskCount++;
                    threadPool.execute(new GaidTask(this, resultQueue));
                }
                if (Configuration.isPresent(config.getOaid())) {
                    requestData.put("oa", config.getOaid());
                } else {
                    taskCount++;
                    threadPool.execute(new OaidTask(this, resultQueue));
                }
            }
            requestData.put("md", deviceInfo.getModel());
            requestData.put("bI", deviceInfo.getBuildId());
            requestData.put("buiD", deviceInfo.getBuildDisplay());
            requestData.put("bd", deviceInfo.getBuildBrand());
            requestData.put("loI", deviceInfo.getLocalIpAddresses());
            // wait until every started task has delivered its result
            while (taskCount > 0) {
                Pair<String, String> result = null;
                try {
                    result = (Pair<String, String>) resultQueue.poll(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
                if (result != null) {
                    taskCount--;
                    // Entries with an empty key or value, or the value "false", are dropped and
                    // never reach the request.
                    if (TextUtils.isEmpty(result.first) || TextUtils.isEmpty(result.second)
                            || "false".equalsIgnoreCase(result.second)) {
                        continue;
                    }
                    requestData.put(result.first, result.second);
                    if (SdkLog.enabled) {
                        SdkLog.logDebug("获取到 %s", result.first);
                    }
                }
            }
            int retryCount = 0;
            ApiResult apiResult;
            // Only FAIL retries, so network errors and non-200 replies loop until the server
            // answers. retryCount stops at 100, but delays already reach 300 from count 9.
            while (true) {
                apiResult = logger.init(requestData);
                if (apiResult.getStatus() != ApiResult.Status.FAIL) {
                    break;
                }
                try {
                    sessionStore.awaitSignal(retryDelay(retryCount));
                } catch (InterruptedException e) {
                }
                if (retryCount < 100) {
                    retryCount++;
                }
            }
            // Any non-FAIL reply may carry config data, so it is merged before the status is
            // examined.
            handleData(apiResult.getRawData());
            // On success the init data and message are stored, and the cached data is cleared so
            // it is not sent again. On error only the message is kept.
            if (apiResult.getStatus() == ApiResult.Status.SUCCESS) {
                dataStore.putString("FM_init_data", apiResult.getData());
                dataStore.putString("FM_init_msg", apiResult.getMessage());
                dataStore.setPbData(null);
                sessionStore.setStatus(InitStatus.SUCCESS);
            } else if (apiResult.getStatus() == ApiResult.Status.ERROR) {
                dataStore.putString("FM_init_msg", apiResult.getMessage());
                dataStore.setPbData(null);
                sessionStore.setStatus(InitStatus.ERROR);
            }
            // Waiters are released after the final status is set, and that status is then
            // persisted under appKey for the next launch.
            sessionStore.releaseInit();
            dataStore.putStatus(appKey, sessionStore.getStatus());
            logOperationId();
        } else if (status == InitStatus.SUCCESS) {
            ConfigData info = dataStore.getConfig();
            parsedData.update(info);
            sessionStore.setStatus(status);
            sessionStore.releaseInit();
            taskState.setActive(false);
            logOperationId();
        }
        System.currentTimeMillis();
    }
}
