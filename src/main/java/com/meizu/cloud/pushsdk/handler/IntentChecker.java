/*
 * Interface for testing intents as push or notification intents, with a priority.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

public interface IntentChecker {

  boolean isPushIntent(Intent intent);

  boolean isNotificationIntent(Intent intent);

  int getPriority();
}
