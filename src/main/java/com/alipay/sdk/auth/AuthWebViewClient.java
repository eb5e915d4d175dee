/*
 * Checks each navigation for the caller's redirect address. It handles certificate errors either
 * at once or by passing them to a dialog on the UI thread.
 */
package com.alipay.sdk.auth;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 授权页的 WebViewClient：拦截回跳地址，结束授权页；证书错误时询问用户（已同意过则直接继续）。
 */
final class AuthWebViewClient extends WebViewClient {
  final AuthActivity activity;

  AuthWebViewClient(AuthActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    String redirectUrl = activity.redirectUrl;
    if (redirectUrl != null && url != null && url.startsWith(redirectUrl)) {
      UrlLauncher.launch(activity, url);
      activity.runOnUiThread(new ActivityRunnable(activity));
      return true;
    }
    return false;
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Once sslErrorAccepted is set, later certificate errors proceed without another dialog.
    if (activity.sslErrorAccepted) {
      handler.proceed();
      return;
    }
    activity.runOnUiThread(new SslDialogHolder(this, handler));
  }
}
