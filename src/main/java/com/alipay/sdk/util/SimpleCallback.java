/*
 * A no-op base callback, so subclasses override only the outcome they need.
 */
package com.alipay.sdk.util;

public class SimpleCallback {

  public void onSuccess(String code) {
  }

  public void onFailure(String code) {
  }
}
