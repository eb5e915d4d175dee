/*
 * Runs a repeating heartbeat on one scheduler thread shared by all instances. startHeartbeat
 * resets the activity time and schedules a task every 180000 ms, which calls onHeartbeatTick, or
 * onPingTimeout once more than 360000 ms have passed since the last markActive or start.
 * startHeartbeat calls stopHeartbeat first, so each instance has at most one scheduled task.
 */
package cn.leancloud.websocket;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

abstract class HeartbeatManager {
  private static final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);

  private Future pingFuture;

  private long lastActivityTime;

  public abstract void onPingTimeout();

  public abstract void onHeartbeatTick();

  synchronized void markActive() {
    lastActivityTime = System.currentTimeMillis();
  }

  synchronized void stopHeartbeat() {
    if (null != pingFuture) {
      pingFuture.cancel(true);
      pingFuture = null;
    }
  }


  private Runnable heartbeatTask = new Runnable() {
    @Override
    public void run() {
      // if last active time is past more than 360 secs, then raise onPingTimeout.
      if (System.currentTimeMillis() - lastActivityTime > 360000) {
        onPingTimeout();
      } else {
        onHeartbeatTick();
      }
    }
  };

  synchronized void startHeartbeat() {
    stopHeartbeat();
    lastActivityTime = System.currentTimeMillis();
    pingFuture = scheduler.scheduleAtFixedRate(
        heartbeatTask,
        180000L,
        180000L,
        TimeUnit.MILLISECONDS
    );
  }
}
