/*
 * Receives every reply that the bridge classes build, including error and toast callbacks.
 */
package com.alipay.sdk.authjs;

public interface JsResponseListener {

  void respond(JsRequest request);

}
