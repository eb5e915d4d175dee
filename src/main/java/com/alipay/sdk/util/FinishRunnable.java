/*
 * Wraps Activity.finish in a Runnable so closing the activity can be scheduled or posted.
 */
package com.alipay.sdk.util;

import android.app.Activity;

final class FinishRunnable implements Runnable {
  final Activity activity;

  FinishRunnable(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.finish();
  }
}
