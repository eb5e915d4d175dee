/*
 * Receives each JsRequest through the JsResponseListener interface and forwards it, with the
 * owning AuthActivity, to the static AuthActivity.access$6100 method.
 */
package com.alipay.sdk.auth;

import com.alipay.sdk.authjs.JsRequest;
import com.alipay.sdk.authjs.JsResponseListener;

final class AuthJsCallback implements JsResponseListener
{
  final AuthActivity activity;
  
  AuthJsCallback(AuthActivity paramAuthActivity)
  {
    activity = paramAuthActivity;
  }
  
  @Override
  public final void respond(JsRequest paramJsRequest)
  {
    AuthActivity localAuthActivity = activity;
    AuthActivity.access$6100(localAuthActivity, paramJsRequest);
  }
}
