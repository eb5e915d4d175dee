/*
 * Runs on the UI thread to show the certificate-error dialog. It holds the WebViewClient and the
 * pending SslErrorHandler, so each button listener, which receives this holder, can reach both the
 * handler and, through callback.activity, the activity.
 */
package com.alipay.sdk.auth;

import android.webkit.SslErrorHandler;

import sdk.dialog.DialogFactory;

/**
 * 证书错误的询问框：“继续”交给 SslProceedListener，“退出”交给 SslCancelListener。
 */
final class SslDialogHolder implements Runnable {
  final AuthWebViewClient callback;
  final SslErrorHandler handler;

  SslDialogHolder(AuthWebViewClient callback, SslErrorHandler handler) {
    this.callback = callback;
    this.handler = handler;
  }

  @Override
  public final void run() {
    DialogFactory.createDialog(callback.activity, "安全提示",
        "该页面的安全证书未通过校验，继续访问可能有风险。是否继续？",
        "退出", new SslCancelListener(this), "继续", new SslProceedListener(this));
  }
}
