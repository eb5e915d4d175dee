/*
 * Creates and holds the shared services for one application context. These are preferences loaded
 * asynchronously from the "FM_config" file, the API client, device info, the activity tracker, the
 * id store, a main-thread handler and two thread pools. Other classes reach them through the
 * getters. The ApiClient is given this object and reads device info, config and the id store from
 * it when building requests.
 */
package io.openinstall.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppComponents {
    private final ThreadPoolExecutor workerPool;
    private final Handler mainHandler;
    private final ApiClient api;
    private final PersistentStore idProvider;
    private final InitGate eventQueue = new InitGate();
    private final ThreadPoolExecutor networkPool;
    private final DeviceInfo deviceInfo;
    private final PrefsStore prefs;
    private final ActivityTracker activityTracker;
    private final ConfigData config = new ConfigData();

    public AppComponents(Context context) {
        PrefsLoader prefsManager = new PrefsLoader();
        // Loading starts on a background thread; PrefsStore blocks on the future only when a value
        // is first read or written.
        Future<SharedPreferences> futurePrefs = prefsManager.loadAsync(context.getApplicationContext(), "FM_config", null);
        prefs = new PrefsStore(futurePrefs);
        // ApiClient's constructor only stores this reference, so the fields assigned below are
        // read later, when common parameters are built.
        api = ApiClient.getInstance(this);
        deviceInfo = DeviceInfo.getInstance(context.getApplicationContext(), prefs);
        activityTracker = ActivityTracker.getInstance(context.getApplicationContext());
        idProvider = PersistentStore.getInstance(context.getApplicationContext());
        mainHandler = new Handler(Looper.getMainLooper());
        // Single worker thread with at most 10 queued tasks, beyond which the rejection handler is
        // called; the idle thread exits after 10 seconds.
        workerPool = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(10), new NamedThreadFactory(this), new SilentRejectHandler(this));
        workerPool.allowCoreThreadTimeOut(true);
        // With a 30-slot queue, threads beyond the 5 core threads start only once the queue is
        // full. A task arriving while 10 threads are busy and 30 tasks are queued is dropped by
        // NoopRejectionHandler. Idle threads, core ones included, exit after 60 seconds.
        networkPool = new ThreadPoolExecutor(5, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(30), new NamedThreadFactory(this), new NoopRejectionHandler(this));
        networkPool.allowCoreThreadTimeOut(true);
    }

    public ThreadPoolExecutor getNetworkPool() {
        return networkPool;
    }

    public ApiClient getApi() {
        return api;
    }

    public PrefsStore getPrefs() {
        return prefs;
    }

    public InitGate getEventQueue() {
        return eventQueue;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    public ConfigData getConfig() {
        return config;
    }

    public PersistentStore getIdProvider() {
        return idProvider;
    }

    public ThreadPoolExecutor getWorkerPool() {
        return workerPool;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
