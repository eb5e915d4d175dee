/*
 * Runs a self-rescheduling upload flush on the shared executor under message code 2. start clears
 * any pending code-2 message, computes the period and posts a task after a random delay below that
 * period. Each run flushes stats, recomputes the period and reposts itself until stop clears the
 * flag and removes the message. The period depends on foreground state, an error-toggled extra
 * delay and test mode.
 */
package app.upload.engine;

import app.analytics.sdk.core.AppState;
import app.analytics.sdk.core.AppState.Stats;
import app.analytics.sdk.core.stats.StatsTicker;
import app.analytics.util.AppInfoUtil;
import app.analytics.util.AppMonitorExecutor;
import app.analytics.util.DebugLog;

import java.util.Random;

public class UploadEngine {
    /**
     * Eagerly created single instance returned by getInstance.
     */
    static UploadEngine instance = new UploadEngine();

    protected long period = Stats.countStart();
    private boolean running = false;
    /**
     * Only ever 0 or 7000, added to each computed period.
     */
    private int extraDelay;

    public static UploadEngine getInstance() {
        return instance;
    }

    public synchronized void start() {
        running = true;
        // Clearing first leaves one pending code-2 task, so repeated start calls do not stack
        // loops.
        if (AppMonitorExecutor.getInstance().hasMessages(2)) {
            AppMonitorExecutor.getInstance().removeMessages(2);
        }
        // 上传任务随机延迟一点
        computePeriod();
        final Random random = new Random();
        if (!UploadTask.isDisabled()) {
            UploadTask task = new UploadTask() {
                @Override
                public void run() {
                    // After stop, a run already dispatched ends without reposting.
                    if (running) {
                        StatsTicker.tickFlush();
                        computePeriod();
                        DebugLog.debug("UploadTask", "mPeriod:", period);
                        if (AppMonitorExecutor.getInstance().hasMessages(2)) {
                            AppMonitorExecutor.getInstance().removeMessages(2);
                        }
                        if (!isDisabled()) {
                            AppMonitorExecutor.getInstance().sendDelayed(2, this, period);
                        }
                    }
                }

                @Override
                public void onError() {
                    // Errors alternate the extra delay: the first adds 7000, the next removes it.
                    toggleDelay();
                }
            };
            // The first run lands at a random offset in [0, period); nextInt requires the int-cast
            // period to be positive.
            AppMonitorExecutor.getInstance().sendDelayed(2, task,
                    random.nextInt((int) period));
        }
    }

    public void toggleDelay() {
        if (extraDelay == 0) {
            extraDelay = 7000;
        } else {
            extraDelay = 0;
        }
    }

    private long computePeriod() {
        DebugLog.debug("UploadEngine", "UTDC.bBackground:", AppState.isBackground,
                "AppInfoUtil.isForeground(UTDC.getContext()) ",
                AppInfoUtil.isAppInForeground(AppState.getContext()));
        AppState.isBackground = !AppInfoUtil.isAppInForeground(AppState.getContext());
        Stats.countStart();
        if (AppState.isBackground) {
            period = Stats.getBackgroundPeriod() + extraDelay;
        } else {
            period = Stats.countStart() + extraDelay;
        }
        // Test mode overrides everything, extraDelay included, with 3000.
        if (Stats.isTestMode()) {
            period = 3000;
        }
        return period;
    }

    public synchronized void stop() {
        running = false;
        AppMonitorExecutor.getInstance().removeMessages(2);
    }
}
