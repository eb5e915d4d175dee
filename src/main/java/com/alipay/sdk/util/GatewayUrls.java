/*
 * Picks the gateway: the fixed sandbox endpoint when EnvUtils reports sandbox mode, and otherwise
 * AppConfig.gatewayUrl on every path, even when that value is empty.
 */
package com.alipay.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.EnvUtils;

import app.config2.AppConfig;

public final class GatewayUrls {

  public static String getGatewayUrl(Context context) {
    if (EnvUtils.isSandBox()) {
      return "https://mobilegw.alipaydev.com/mgw.htm";
    } else {
      if (context == null) {
        return AppConfig.gatewayUrl;
      }
      String url = AppConfig.gatewayUrl;
      return TextUtils.isEmpty(url) ? AppConfig.gatewayUrl : url;
    }
  }
}
