/*
 * Hands web view downloads to whichever app handles viewing the URL and ignores the other download
 * details.
 */
package com.alipay.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class DownloadStarter implements DownloadListener {
  final Context context;

  DownloadStarter(Context context) {
    this.context = context;
  }

  @Override
  public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    try {
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      // The NEW_TASK flag lets a non-Activity context start the activity. Any failure, such as no
      // app able to handle the URL, is swallowed.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Throwable ignored) {
      // ignored
    }
  }
}
