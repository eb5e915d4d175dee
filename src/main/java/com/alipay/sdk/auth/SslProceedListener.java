/*
 * Proceed handler for the SSL error dialog; it sets the activity's acceptance flag before letting
 * the SSL handler proceed, then dismisses the dialog.
 */
package com.alipay.sdk.auth;

import android.content.DialogInterface;

final class SslProceedListener implements DialogInterface.OnClickListener
{
  final SslDialogHolder holder;
  
  SslProceedListener(SslDialogHolder paramSslDialogHolder)
  {
    holder = paramSslDialogHolder;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    holder.callback.activity.sslErrorAccepted = true;
    holder.handler.proceed();
    paramDialogInterface.dismiss();
  }
}
