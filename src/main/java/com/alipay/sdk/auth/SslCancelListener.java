/*
 * Cancel handler for the SSL error dialog: it cancels the pending SSL handler and clears the
 * activity's acceptance flag. It then launches the redirect URL with resultCode=150 and finishes
 * the activity.
 */
package com.alipay.sdk.auth;

import android.content.DialogInterface;

final class SslCancelListener implements DialogInterface.OnClickListener
{
  final SslDialogHolder holder;
  
  SslCancelListener(SslDialogHolder paramSslDialogHolder)
  {
    holder = paramSslDialogHolder;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    holder.handler.cancel();
    holder.callback.activity.sslErrorAccepted = false;
    String str = holder.callback.activity.redirectUrl + "?resultCode=150";
    UrlLauncher.launch(holder.callback.activity, str);
    holder.callback.activity.finish();
  }
}
