/*
 * Serializes event storage and reporting on a single Looper thread through three message codes: 21
 * carries a StatEvent to store, 22 carries a boolean that says whether to report now or check
 * thresholds, and 23 is the periodic check posted by the poller. The private methods run only from
 * handleMessage, so the retry count, last report time and event cache need no locks. A report
 * sends a batch through ApiClient and applies any config in the response. On success it removes
 * the temp batch and saves the report time; on failure it raises the retry count, and periodic
 * reports stop after 10 failures.
 */
package io.openinstall.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

/**
 * 事件处理器
 * 负责处理事件的入队和上报
 * 继承自 Handler，运行在独立的线程中
 */
public class EventHandler extends Handler {
    protected InitGate appInfo;           // 初始化数据
    protected String appKey;             // 应用密钥
    protected ApiClient cache;            // API 客户端
    protected PrefsStore storage;        // 应用存储
    protected ConfigData channel;           // SDK 配置
    protected PersistentStore reporter;     // 设备标识提供者
    
    private final EventFileCache eventStore;        // 事件缓存
    private int retryCount = 0;            // 重试次数
    private long lastReportTime;         // 最后上报时间
    
    public EventHandler(Context context, Looper looper, AppComponents alarmer) {
        super(looper);
        
        // 初始化各个组件
        this.appInfo = alarmer.getEventQueue();
        this.channel = alarmer.getConfig();
        // The app key comes from the session singleton and also names the event file cache.
        this.appKey = SdkSession.getInstance().getAppKey();
        this.cache = alarmer.getApi();
        this.storage = alarmer.getPrefs();
        this.reporter = alarmer.getIdProvider();
        this.eventStore = new EventFileCache(context, appKey);
        
        // 从存储中获取最后上报时间
        this.lastReportTime = this.storage.getLong2("FM_last_time");
    }

    /**
     * 处理事件
     * 验证事件并添加到事件存储
     *
     * @param event 统计事件
     */
    private void processEvent(StatEvent event) {
        // A rejected event still triggers a non-forced check; only an accepted synced event, such
        // as registration, asks for an immediate report.
        boolean bNow = false;
        if (isEventAllowed(event)) {
            eventStore.add(event);
            bNow = event.isSynced();
        }
        requestReportCheck(bNow);
    }

    /**
     * 检查事件是否允许上报
     * 根据 SDK 配置判断事件类型是否可以上报
     *
     * @param event 统计事件
     * @return 事件是否允许上报
     */
    private boolean isEventAllowed(StatEvent event) {
        // Types 2 and 1 are both governed by eventStatsEnabled, type 0 by registerStatsEnabled;
        // any other type passes.
        if (event.getType() == 2 && !channel.isEventStatsEnabled()) {
            if (SdkLog.enabled) {
                SdkLog.logWarn("eventStatsEnabled is false");
            }
            return false;
        }
        if (event.getType() == 1 && !channel.isEventStatsEnabled()) {
            if (SdkLog.enabled) {
                SdkLog.logWarn("eventStatsEnabled is false");
            }
            return false;
        }
        if (event.getType() == 0 && !channel.isRegisterStatsEnabled()) {
            if (SdkLog.enabled) {
                SdkLog.logWarn("registerStatsEnabled is false");
            }
            return false;
        }
        return true;
    }

    /**
     * 重置重试次数
     */
    private void resetRetry() {
        this.retryCount = 0;
    }

    /**
     * 检查是否应该上报事件
     * 根据事件数量、时间间隔等条件判断
     *
     * @param force 是否为定时检查；为 true 时还会检查统计开关和缓存是否为空
     * @return 是否应该上报
     */
    private boolean shouldReport(boolean force) {
        // Nothing is reported until the init gate has succeeded and the config carries a report
        // interval.
        if (!this.appInfo.isSuccess() || this.channel.getReportInterval() == null) {
            return false;
        }
        if (force) {
            // Only on the periodic path: with both switches off the cached events are discarded,
            // and an empty cache skips the report.
            if (!channel.isEventStatsEnabled() && !channel.isRegisterStatsEnabled()) {
                eventStore.clearAll();
                return false;
            }
            if (eventStore.isEmpty()) {
                return false;
            }
        }
        // A full cache reports regardless of the interval.
        if (eventStore.isFull()) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // The interval is in seconds; with 60, a report goes out once more than 60000 ms have
        // passed since lastReportTime.
        return this.channel.getReportInterval() * 1000L < currentTime - this.lastReportTime;
    }

    /**
     * 增加重试次数
     * 最多重试 10 次
     */
    private void increaseRetry() {
        // The count stops at 10, which blocks case 23; case 22 still reports, and a success resets
        // the count to 0.
        if (this.retryCount < 10) {
            this.retryCount++;
        }
    }

    /**
     * 上报事件
     * 发送事件数据到服务器并处理结果
     */
    private void reportEvents() {
        if (!appInfo.isSuccess()) {
            return;
        }
        // removeTemp is called only after a successful report.
        String events = eventStore.moveBatch();
        ApiResult result = cache.reportStats(events);
        // Config from the response is applied whether the report succeeded or not.
        updateChannel(result.getRawData());
        // The time is updated on failure too, so a failing report still waits out the interval
        // before the next threshold-based attempt, but it is persisted only on success.
        this.lastReportTime = System.currentTimeMillis();
        if (result.getStatus() == ApiResult.Status.SUCCESS) {
            if (SdkLog.enabled) {
                SdkLog.logDebug("statEvents success");
            }
            if (!TextUtils.isEmpty(result.getMessage())) {
                if (SdkLog.enabled) {
                    SdkLog.logWarn("statEvents warning : %s", result.getMessage());
                }
            }
            resetRetry();
            eventStore.removeTemp();
            this.storage.putLong("FM_last_time", this.lastReportTime);
        } else {
            if (SdkLog.enabled) {
                SdkLog.logError("statEvents fail : %s", result.getMessage());
            }
            increaseRetry();
        }
    }
    
    /**
     * 请求上报事件
     * 发送上报信号到队列
     */
    public void requestReport() {
        Message msg = Message.obtain();
        msg.what = 23;
        msg.obj = null;
        this.sendMessage(msg);
    }
    
    /**
     * 入队事件
     * 将事件发送到处理队列
     *
     * @param event 统计事件
     */
    public void enqueueEvent(StatEvent event) {
        Message msg = Message.obtain();
        msg.what = 21;
        msg.obj = event;
        this.sendMessage(msg);
    }
    
    /**
     * 更新 SDK 配置
     * 从服务器返回的 JSON 中解析配置信息
     *
     * @param channelJson 服务器返回的 JSON
     */
    protected void updateChannel(String channelJson) {
        if (TextUtils.isEmpty(channelJson)) {
            return;
        }
        final ConfigData temp = ConfigData.parse(channelJson);
        // The stored configuration is rewritten only when the parsed one differs. update changes
        // the existing object, so other holders of it see the change.
        if (!this.channel.equals(temp)) { 
            this.channel.update(temp);
            storage.setConfig(channel);
        }
        // The token is passed on whenever it is non-empty, even if the config did not change;
        // writeIfChanged receives it together with the app key.
        if (!TextUtils.isEmpty(this.channel.getToken())) {
            reporter.writeIfChanged(appKey, this.channel.getToken());
        }
    }
    
    /**
     * 请求上报检查
     * 发送上报检查信号到队列
     *
     * @param force 是否强制上报
     */
    public void requestReportCheck(boolean force) {
        Message msg = Message.obtain();
        msg.what = 22;
        // The flag is boxed into obj, and case 22 unboxes it with a cast.
        msg.obj = force;
        this.sendMessage(msg);
    }
    
    /**
     * 处理消息
     * 根据消息类型执行相应操作
     *
     * @param msg 消息
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 21: // 处理事件
                StatEvent event = (StatEvent) msg.obj;
                processEvent(event);
                break;
            case 22: // 检查是否需要上报
                boolean now = (boolean) msg.obj;
                // An immediate request bypasses shouldReport; reportEvents still checks the init
                // gate itself.
                if (now) {
                    reportEvents();
                } else {
                    if (shouldReport(false)) {
                        reportEvents();
                    }
                }
                break;
            case 23: // 定时检查并上报
                // The retry cap applies only to the periodic check.
                if (retryCount < 10 && shouldReport(true)) {
                    reportEvents();
                }
                break;
            default:
                break;
        }
    }
}
