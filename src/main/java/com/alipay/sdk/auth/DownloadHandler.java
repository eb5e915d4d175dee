/*
 * WebView download listener that opens the download URL with an ACTION_VIEW intent from the auth
 * activity rather than fetching it itself.
 */
package com.alipay.sdk.auth;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class DownloadHandler implements DownloadListener
{
  final AuthActivity activity;
  
  DownloadHandler(AuthActivity paramAuthActivity)
  {
    activity = paramAuthActivity;
  }
  
  @Override
  public final void onDownloadStart(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong)
  {
    // Only the URL argument is used; any failure to parse it or start an activity is swallowed.
    try
    {
      Uri localUri = Uri.parse(paramString1);
      Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
      activity.startActivity(localIntent);
      return;
    }
    catch (Throwable localThrowable) {}
  }
}
