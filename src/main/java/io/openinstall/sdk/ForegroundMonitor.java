/*
 * Detects moves to the background by debouncing Activity pauses. Each pause schedules a
 * FlushRunnable built with this monitor, to run on the main thread 500 ms later. A resume within
 * that time cancels it. A resume while foreground is false calls onEnterForeground.
 */
package io.openinstall.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 前台监控抽象类
 * 监控应用的前后台切换状态
 * 提供进入前台和进入后台的回调方法
 */
public abstract class ForegroundMonitor extends ActivityLifecycleAdapter {
    private Runnable pendingRunnable = null;
    private final Handler handler;
    
    // 应用是否在前台
    volatile boolean foreground = true;

    // 应用是否暂停
    volatile boolean paused = false;

    protected ForegroundMonitor() {
        // The main looper runs the delayed runnable on the same thread as the lifecycle callbacks.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 进入前台回调
     * 应用从后台切换到前台时调用
     */
    public abstract void onEnterForeground();

    /**
     * 进入后台回调
     * 应用从前台切换到后台时调用
     */
    public abstract void onEnterBackground();
    
    /**
     * Activity 暂停时调用
     * 延迟检测应用是否进入后台
     *
     * @param activity 当前 Activity
     */
    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        paused = true;
        // 取消之前的任务
        if (null != pendingRunnable) {
            // Each pause replaces the pending task, so only the latest pause's 500 ms timer
            // survives.
            handler.removeCallbacks(pendingRunnable);
        }
        pendingRunnable = new FlushRunnable(this);
        handler.postDelayed(pendingRunnable, 500);
    }

    /**
     * Activity 恢复时调用
     * 检测应用是否从后台切换到前台
     *
     * @param activity 当前 Activity
     */
    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // 如果之前不在前台，说明用户重新返回应用
        boolean flush = !foreground;
        foreground = true;
        paused = false;
        // 取消之前的任务
        if (null != pendingRunnable) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        if (flush) {
            onEnterForeground();
        }
    }
}
