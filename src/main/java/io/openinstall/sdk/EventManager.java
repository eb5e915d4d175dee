/*
 * Entry point for registration, foreground-time and custom events. The constructor starts a
 * HandlerThread running EventHandler and a polling thread whose QueuePoller requests a periodic
 * report. It also registers a ForegroundTimer on the Application. The public send methods validate
 * their input, build a StatEvent and post it to the handler, returning before it is stored or
 * reported.
 */
package io.openinstall.sdk;

import android.app.Application;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 事件管理器
 * 负责处理和上报应用中的统计事件，包括注册事件、时间事件和自定义事件
 * 通过队列轮询定时触发事件上报
 */
public class EventManager {

    // 应用上下文，用于访问系统服务
    private final Application application;

    // 生命周期监听器
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    // 是否正在运行
    volatile boolean running;

    // 事件信号队列
    final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>(1);

    // 消息处理线程
    final EventHandler handler;

    // 轮询线程
    private final Thread pollThread;

    /**
     * 构造方法
     * 初始化事件管理所需的组件
     *
     * @param alarmer 应用组件集合，提供事件处理所需的各项服务
     */
    public EventManager(AppComponents alarmer) {
        // The session context must be an Application; any other Context makes this cast throw.
        this.application = (Application) SdkSession.getInstance().getContext();
        running = true;
        
        // 初始化消息处理线程
        HandlerThread handlerThread = new HandlerThread("EventsHandler");
        // The thread is started before getLooper, which blocks until the looper exists, so the
        // handler is bound to a live thread.
        handlerThread.start();
        handler = new EventHandler(application, handlerThread.getLooper(), alarmer);
        
        // 初始化轮询线程
        pollThread = new Thread(new QueuePoller(this));
        pollThread.setName("el");
        
        // 启动队列监听
        startPolling();
    }

    /**
     * 注册应用生命周期监听器
     * 用于监听应用的前台和后台切换
     */
    private void registerLifecycleCallbacks() {
        lifecycleCallbacks = new ForegroundTimer(this);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 验证事件名称是否有效
     * 事件名称不能包含特定字符
     *
     * @param name 事件名称
     * @return 事件名称是否有效
     */
    private boolean isValidEventName(String name) {
        // A name must be non-empty, with no ',' or ';' and no leading '$', which "$register" uses;
        // "$buy" is rejected, while "buy$" is accepted.
        return !TextUtils.isEmpty(name) &&
               name.indexOf(',') < 0 &&
               name.indexOf(';') < 0 &&
               name.indexOf('$') != 0;
    }

    /**
     * 开始轮询事件队列
     * 启动轮询线程并注册生命周期监听器
     */
    private void startPolling() {
        running = true;
        // Starting the poll thread also starts the 10-second report cycle.
        pollThread.start();
        registerLifecycleCallbacks();
    }

    /**
     * 发送应用注册事件
     * 用于记录应用首次启动事件
     */
    public void sendRegister() {
        StatEvent event = StatEvent.createRegisterEvent();
        // Synced makes the handler report right after storing it instead of waiting for
        // thresholds.
        event.setSynced(true);
        handler.enqueueEvent(event);
    }
    
    /**
     * 发送时间事件
     * 用于记录应用前台停留时间
     *
     * @param timestamp 停留时间
     */
    public void sendTimeEvent(long timestamp) {
        // Durations under one second, which arrive as 0 after truncation, are dropped.
        if (timestamp >= 1) {
            StatEvent timeEvent = StatEvent.createTimeEvent(timestamp);
            handler.enqueueEvent(timeEvent);
        }
    }

    /**
     * 发送自定义事件
     * 用于记录用户自定义的统计事件
     *
     * @param name 事件名称
     * @param value 事件数值
     * @param params 事件参数
     */
    public void trackEvent(String name, long value, Map<String, String> params) {
        // 验证事件名称
        if (!isValidEventName(name)) {
            if (SdkLog.enabled) {
                SdkLog.logWarn("传入的效果点名称包含不支持的字符 %s", name);
            }
            return;
        }
        
        // 验证参数数量
        if (params != null && params.size() > 10) {
            // Null params or up to 10 entries pass; 11 or more reject the whole event.
            if (SdkLog.enabled) {
                SdkLog.logError("传入的效果点附加参数超过限制");
            }
            return;
        }
        
        // 创建并发送自定义事件
        StatEvent event = StatEvent.createCustomEvent(name, value, params);
        handler.enqueueEvent(event);
    }
}
