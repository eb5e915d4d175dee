/*
 * Wakes the UI process when push data arrives, by poking ResponseReceiver and ResponseService at
 * most once per rate-limiter window. Each accepted call stores its value in a bounded queue. Once
 * five minutes have passed since the first accepted call, a full queue of never-decreasing values
 * is read as the UI never binding, and the process kills itself if the server grant holds. reset()
 * restarts that observation.
 */
package com.qiyukf.nimlib.service;

import android.content.Context;

import com.qiyukf.nimlib.SdkEnv;
import com.qiyukf.nimlib.grant.GrantState;
import com.qiyukf.nimlib.log.SdkLog;
import com.qiyukf.nimlib.log.core.impl.CoreLog;
import com.qiyukf.nimlib.push.PushProcessHelper;
import com.qiyukf.nimlib.util.BoundedQueue;
import com.qiyukf.nimlib.util.ProcessUtil;
import com.qiyukf.nimlib.util.RateLimiter;
import com.qiyukf.nimlib.util.ReceiverPolicy;

import java.util.List;

/**
 * 推送进程唤醒器：根据Push数据来临频率，选择性的唤醒app进程。
 */
public final class PushProcessAwaker {

    /**
     * Set on the first accepted call and cleared only by reset(), so the five-minute check is
     * measured from that call.
     */
    private long windowStartMillis = 0L; // 起始窗口计数的时间

    private boolean awakeFlag = false;

    private RateLimiter rateLimiter = new RateLimiter(LIMITER_WINDOWS); // 限频器

    private BoundedQueue<Integer> recentValues = new BoundedQueue<>(RECENT_VALUE_COUNT); // 保存最近的唤醒值

    private final static int RECENT_VALUE_COUNT = 30; // 最近的唤醒值个数

    private final static long LIMITER_WINDOWS = 2 * 1000L; // 限频器的窗口大小

    private final static long VALUE_RESET_WINDOWS = 5 * 60 * 1000L; // 判断是否自杀前的最短观察时长

    private final static int KILL_SELF_PUSH_COUNTL = 30; // 自杀推送数量的临界点

    public final void awakeUiForPush(Context context, int value) {
        if (SdkEnv.shouldSkipUiAwake()) {
            return;
        }

        if (SdkEnv.isUiAwakeDisabled()) {
            return;
        }

        // Calls inside the window after an awake are dropped, value included. markTriggered runs
        // only on the awake path, not the kill path.
        if (rateLimiter.canTrigger()) {
            if (windowStartMillis == 0L) {
                windowStartMillis = System.currentTimeMillis();
            }

            recentValues.add(value);
            boolean killSelf = false;

            if (System.currentTimeMillis() - windowStartMillis >= VALUE_RESET_WINDOWS) {
                List<Integer> recents = recentValues.toList();

                // The queue keeps at most 30 values, so this check passes only when the queue is
                // full.
                if (recents.size() >= KILL_SELF_PUSH_COUNTL) {
                    // Because this starts at 0, a negative first value counts as a drop. For
                    // example, 4,4,7,…,9 leaves killSelf true, while 4,7,5 breaks with false.
                    int lastValue = 0; // 上一个唤醒值

                    // 唤醒值持续不减少，说明UI进程一直未被唤醒
                    for (int temp : recents) {
                        if (temp < lastValue) {
                            killSelf = false;
                            break;
                        }

                        lastValue = temp;
                        killSelf = true;
                    }
                }
                if (killSelf) {
                    // Without the server grant the kill is vetoed, and the normal awake path below
                    // runs instead.
                    if (!GrantState.getInstance().isServerGranted()) {
                        CoreLog.record("unable to kill self, as server is not granted");
                        killSelf = false;
                    }
                }
            }

            if (killSelf) {
                // kill self
                CoreLog.record("IPC has broken, push process unable to awake UI, kill self!!!");

                // The helper is notified before the process is killed, since nothing runs after
                // killSelf.
                PushProcessHelper.onKillSelf(context.getApplicationContext());

                ProcessUtil.killSelf();
            } else {
                SdkLog.d("awake UI to bind Push process, pending data... " + value);

                if (!ReceiverPolicy.shouldSkipReceiver()) {
                    ResponseReceiver.awake(context);
                }

                ResponseService.awake(context);

                rateLimiter.markTriggered();
            }
        }
    }

    public final void reset() {
        windowStartMillis = 0L;
        // Empties the existing queue in place rather than replacing it.
        while (recentValues.size() != 0) {
            recentValues.poll();
        }
    }

}
