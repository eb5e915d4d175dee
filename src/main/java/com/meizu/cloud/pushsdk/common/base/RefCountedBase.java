/*
 * Runs onInit when the reference count goes from 0 to 1 and onDestroy when it falls back to 0.
 * Both checks hold the counter's lock, so count changes and the hooks they trigger never
 * interleave between acquire and release.
 */
package com.meizu.cloud.pushsdk.common.base;

import com.meizu.cloud.pushsdk.common.logging.LogHelper;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class RefCountedBase<T> {
  private AtomicInteger refCount = new AtomicInteger(0);
  protected String tag;
  protected T instance;

  public RefCountedBase(String tag) {
    this.tag = tag;
  }

  public final void acquire(T instance) {
    synchronized (refCount) {
      if (refCount.incrementAndGet() == 1) {
        LogHelper.info(tag, "call onInit");
        // Only the first acquire's argument is stored; later acquires leave the stored instance as
        // it is.
        this.instance = instance;
        onInit();
      }
    }
  }

  public final void release() {
    synchronized (refCount) {
      if (refCount.decrementAndGet() == 0) {
        LogHelper.info(tag, "call onDestroy");
        onDestroy();
      }
    }
  }

  protected abstract void onInit();

  protected abstract void onDestroy();
}
