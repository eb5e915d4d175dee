/*
 * Runs a script in the auth activity's WebView by loading it as a javascript: URL; any exception,
 * including one from a null WebView, is swallowed.
 */
package com.alipay.sdk.auth;

import android.webkit.WebView;

final class JsInjectTask implements Runnable
{
  final String script;
  final AuthActivity activity;
  
  JsInjectTask(AuthActivity paramAuthActivity, String paramString)
  {
    activity = paramAuthActivity;
    script = paramString;
  }
  
  @Override
  public final void run()
  {
    try
    {
      WebView localWebView = activity.webView;
      localWebView.loadUrl("javascript:" + script);
      return;
    }
    catch (Exception localException) {}
  }
}
