package com.meizu.cloud.pushsdk.common.logging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one at a time on a background thread, in the order they were handed in.
 */
public class TaskExecutor {
  private static final ExecutorService executor = Executors.newSingleThreadExecutor();

  public static void execute(final Task task) {
    executor.execute(
        new Runnable() {
          @Override
          public void run() {
            task.process();
          }
        });
  }

  public abstract static class Task {
    public abstract void process();
  }
}
