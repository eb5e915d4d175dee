/*
 * Sends the delayed toast callback: a "callback" reply that carries toastCallBack set to the
 * string "true" and the original callback id, delivered through the bridge's listener.
 */
package com.alipay.sdk.authjs;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

final class ToastCallbackTask extends TimerTask {
  final JsBridge bridge;
  final JsRequest request;

  ToastCallbackTask(JsBridge bridge, JsRequest request) {
    this.bridge = bridge;
    this.request = request;
  }

  @Override
  public final void run() {
    JSONObject params = new JSONObject();
    // Putting a string under a fixed key does not fail here; the catch only satisfies the checked
    // exception.
    try {
      params.put("toastCallBack", "true");
    } catch (JSONException ignored) {
      // ignored
    }

    JsRequest response = new JsRequest("callback");
    response.callbackId = request.callbackId;
    response.params = params;
    bridge.listener.respond(response);
  }
}
