/*
 * Routes bridge requests to native handling. A request with no action is rejected through an error
 * callback; otherwise ToastRunnable runs on the main thread, and every reply goes back through the
 * listener.
 */
package com.alipay.sdk.authjs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鉴权页面（以及其它 H5 页面）和客户端的交互桥接器。
 */
public final class JsBridge {

  Context context;
  JsResponseListener listener;

  public JsBridge(Context context, JsResponseListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public final void dispatch(JsRequest request) throws JSONException {
    if (TextUtils.isEmpty(request.action)) {
      sendErrorCallback(request.callbackId, JsRequest.ResultCode.FAILED);
      return;
    }

    Runnable runnable = new ToastRunnable(this, request);
    // Toasts must be shown on the main thread, so callers on other threads post the work instead
    // of running it inline.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      runnable.run();
    } else {
      (new Handler(Looper.getMainLooper())).post(runnable);
    }
  }

  public final void sendErrorCallback(String callbackId, int resultCode) throws JSONException {
    if (TextUtils.isEmpty(callbackId)) {
      return;
    }

    JSONObject params = new JSONObject();
    // Error codes are shifted down by one, so FAILED (3) is sent as 2 and CANCELLED (4) as 3.
    params.put("error", resultCode - 1);
    JsRequest response = new JsRequest("callback");
    response.params = params;
    response.callbackId = callbackId;
    listener.respond(response);
  }
}
