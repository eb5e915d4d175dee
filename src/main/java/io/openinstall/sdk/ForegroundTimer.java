/*
 * Measures each foreground stretch with uptimeMillis and reports it in whole seconds to
 * EventManager on entering the background; startUptime is reset at construction and on each return
 * to the foreground.
 */
package io.openinstall.sdk;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * 前台计时器
 * 用于记录应用在前台的停留时间
 * 继承自 ForegroundMonitor，监听应用的前后台切换
 */
class ForegroundTimer extends ForegroundMonitor {

    final EventManager manager;

    // 应用进入前台的时间点
    long startUptime;

    ForegroundTimer(EventManager manager) {
        this.startUptime = SystemClock.uptimeMillis();
        this.manager = manager;
    }

    @Override
    public void onEnterForeground() {
        this.startUptime = SystemClock.uptimeMillis();
    }

    @Override
    public void onEnterBackground() {
        // 计算应用在前台的停留时间
        long endUptime = SystemClock.uptimeMillis();
        // Seconds are truncated: 1999 ms gives 1, and under 1000 ms gives 0, which sendTimeEvent
        // drops.
        long timestamp = TimeUnit.MILLISECONDS.toSeconds(endUptime - startUptime);
        
        // 发送时间事件到事件管理器
        manager.sendTimeEvent(timestamp);
    }
}
