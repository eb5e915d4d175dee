/*
 * Runnable that, when run, passes its AuthActivity to the static AuthActivity.access$7600 method.
 */
package com.alipay.sdk.auth;

final class ActivityRunnable implements Runnable
{
  final AuthActivity activity;
  
  ActivityRunnable(AuthActivity paramAuthActivity)
  {
    activity = paramAuthActivity;
  }
  
  @Override
  public final void run()
  {
    AuthActivity localAuthActivity = activity;
    AuthActivity.access$7600(localAuthActivity);
  }
}
