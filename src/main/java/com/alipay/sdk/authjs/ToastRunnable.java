/*
 * Handles the "toast" action by showing the request's content as an Android Toast, then sending
 * the toast callback from a one-off Timer after the requested duration. Any other action shows
 * nothing and sends nothing.
 */
package com.alipay.sdk.authjs;

import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

final class ToastRunnable implements Runnable {
  final JsBridge bridge;
  final JsRequest request;

  ToastRunnable(JsBridge bridge, JsRequest request) {
    this.bridge = bridge;
    this.request = request;
  }

  @Override
  public final void run() {
    int resultCode = JsRequest.ResultCode.OK;
    JsRequest request = this.request;
    if (request != null && "toast".equals(request.action)) {
      JSONObject params = request.params;
      String content = params.optString("content");
      int duration = params.optInt("duration");
      int len = 0;
      // Durations of 2500 ms or more use Toast length 1 (LENGTH_LONG) and shorter ones use 0
      // (LENGTH_SHORT). A missing duration reads as 0, which gives a short toast and an immediate
      // callback.
      if (duration >= 2500) {
        len = 1;
      }
      Toast.makeText(bridge.context, content, len).show();
      final Timer timer = new Timer();
      final ToastCallbackTask callbackTask = new ToastCallbackTask(bridge, request);
      // The callback fires after duration ms, with negatives clamped to 0, and runs on the Timer's
      // thread. Cancelling in finally ends that thread even if the callback throws.
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          try {
            callbackTask.run();
          } finally {
            timer.cancel();
          }
        }
      }, Math.max(duration, 0));
    }

    if (resultCode != JsRequest.ResultCode.OK) {
      try {
        bridge.sendErrorCallback(request.callbackId, resultCode);
      } catch (JSONException ignored) {
        // ignored
      }
    }
  }
}
