/*
 * Moves handleWork off onReceive and onto the shared WorkExecutor. The receiver acquires the
 * executor before queueing the task, and the task releases it after handleWork returns.
 */
package com.meizu.cloud.pushsdk.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.base.executor.WorkExecutor;

public abstract class WorkReceiver extends BroadcastReceiver {
  public abstract void handleWork(Context context, Intent intent);

  @Override
  public void onReceive(final Context context, final Intent intent) {
    // Acquire comes before execute, so the executor is already counted as in use when the task
    // starts and releases it.
    WorkExecutor.getInstance().acquire(context);
    WorkExecutor.getInstance()
        .execute(
            new Runnable() {
              @Override
              public void run() {
                WorkReceiver.this.handleWork(context, intent);
                WorkExecutor.getInstance().release();
              }
            });
  }
}
