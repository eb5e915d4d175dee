/*
 * Turns the redirect address into the activity's result before the page is closed.
 */
package com.alipay.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 把回跳地址交还调用方：授权页的结果码为地址中的 resultCode，结果数据为该地址。
 */
final class UrlLauncher {

  static void launch(Activity activity, String url) {
    Uri uri = Uri.parse(url);
    int resultCode = Activity.RESULT_OK;
    try {
      // A missing or non-numeric resultCode leaves RESULT_OK, because a null parameter makes
      // parseInt throw, which is caught below; for "...?resultCode=6001" the result code is 6001.
      resultCode = Integer.parseInt(uri.getQueryParameter("resultCode"));
    } catch (Exception ignored) {
      // no result code: RESULT_OK
    }
    activity.setResult(resultCode, new Intent().setData(uri));
  }
}
