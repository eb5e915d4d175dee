package com.meizu.cloud.pushsdk.base.executor;

import android.content.Context;

import com.meizu.cloud.pushsdk.common.base.RefCountedBase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs receiver work on one background thread. The thread is started by the first acquire and shut
 * down when the last holder releases; the next acquire starts a new one.
 */
public class WorkExecutor extends RefCountedBase<Context> {
  private static final WorkExecutor INSTANCE = new WorkExecutor();
  private volatile ExecutorService executor;

  private WorkExecutor() {
    super("WorkExecutor");
  }

  public static WorkExecutor getInstance() {
    return INSTANCE;
  }

  /**
   * Only valid between acquire and release.
   */
  public void execute(Runnable runnable) {
    executor.execute(runnable);
  }

  @Override
  protected void onInit() {
    executor = Executors.newSingleThreadExecutor();
  }

  @Override
  protected void onDestroy() {
    // Lets the running task finish; nothing else is queued once the count is back to 0.
    executor.shutdown();
  }
}
