/*
 * Tracks whether the app is in the foreground and, when that changes, switches every event type's
 * reporting interval between its foreground and background value. init runs once per process. In a
 * process whose name contains a colon, it posts run() on the executor every 60 seconds. In the
 * main process, it registers lifecycle callbacks that post run() 60 seconds after each activity
 * start or stop. run() acts only when the detected state differs from lastForeground, and a move
 * to the background also flushes pending events.
 */
package com.alibaba.mtl.appmonitor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.config.AppContext;
import app.analytics.util.AppInfoUtil;
import app.analytics.util.AppMonitorExecutor;
import app.analytics.util.DebugLog;
import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.sample.SampleRuleManager;

class BackgroundTrigger implements Runnable {

    private Application application;
    public BackgroundTrigger(Application app) {
        application = app;
        // Starting at true means the first check that finds the app in the background triggers the
        // switch, while a first check in the foreground does nothing.
        lastForeground = true;
    }

    private static boolean initialized = false;
    /**
     * Set once in init and true only for a sub-process; it is the only case in which run() reposts
     * itself.
     */
    private static boolean inBackground = false;

    /**
     * A name containing a colon, such as "pkg:remote", counts as a sub-process; an empty or null
     * name counts as the main process.
     */
    private static boolean isInSubProcess(Context context) {
        String processName = AppInfoUtil.getProcessName(context);
        DebugLog.debug("BackgroundTrigger", "[checkRuningProcess]:", processName);

        if (!TextUtils.isEmpty(processName) && processName.indexOf(":") != -1) {
            return true;
        }
        return false;
    }

    @TargetApi(14)
    public static void init(Application app) {
        // Repeated calls do nothing once the static flag is set, so callbacks and polling are
        // registered at most once per process.
        if (!initialized) {
            DebugLog.debug("BackgroundTrigger", "init BackgroundTrigger");
            inBackground = isInSubProcess(app.getApplicationContext());
            BackgroundTrigger trigger = new BackgroundTrigger(app);
            if (inBackground) {
                // Sub-processes poll because no lifecycle callbacks are registered for them.
                AppMonitorExecutor.getInstance().sendDelayed(4, trigger, 60000L);
            } else {
                // Lifecycle callbacks exist from API 14 on; below that, the main process never
                // gets a foreground check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    app.registerActivityLifecycleCallbacks(trigger.new ActivityCallback(trigger));
                }
            }
            initialized = true;
        }
    }

    private boolean lastForeground;

    @Override
    public void run() {
        // Foreground check post every 60 secs.
        DebugLog.debug("BackgroundTrigger", "[bg check]");
        boolean inForeground = AppInfoUtil.isAppInForeground(application.getApplicationContext());
        // Only a change of state acts, so repeated checks in the same state leave the intervals
        // alone.
        if (lastForeground != inForeground) {
            lastForeground = inForeground;
            if (inForeground) {
                // 从后台切换到前台，恢复间隔
                SampleRuleManager.getInstance().reseed();
                for (EventType type : EventType.values()) {
                    MonitorFacade.setEventInterval(type, type.getForegroundInterval());
                }
                AppContext.onForeground();
            } else {
                for (EventType type : EventType.values()) {
                    MonitorFacade.setEventInterval(type, type.getBackgroundInterval());
                }
                // The flush runs after the background intervals are set.
                MonitorFacade.flushEvents();
                AppContext.onBackground();
            }
        }
        // Only sub-processes repost here; in the main process, the activity callbacks post the
        // next check instead.
        if (BackgroundTrigger.inBackground) {
            AppMonitorExecutor.getInstance().sendDelayed(4, this, 60000L);
        }
    }

    @TargetApi(14)
    class ActivityCallback implements Application.ActivityLifecycleCallbacks {

        private Runnable callback;

        ActivityCallback(Runnable callback) {
            this.callback = callback;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Removing pending message 4 first keeps at most one check queued, so a burst of
            // starts and stops leads to a single check 60 seconds after the last one.
            AppMonitorExecutor.getInstance().removeMessages(4);
            AppMonitorExecutor.getInstance().sendDelayed(4, this.callback, 60000L);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            AppMonitorExecutor.getInstance().removeMessages(4);
            AppMonitorExecutor.getInstance().sendDelayed(4, this.callback, 60000L);
        }
    }

}
