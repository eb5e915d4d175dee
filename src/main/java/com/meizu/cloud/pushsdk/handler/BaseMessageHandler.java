/*
 * Abstract PushCallback base whose onIntentReceived does nothing unless a subclass overrides it.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

public abstract class BaseMessageHandler implements PushCallback {
  public void onIntentReceived(Context context, Intent msg) {}
}
