/*
 * Callbacks a push message handler implements. The notification and pass-through methods receive a
 * title, content and a self-defined content string, and onNotificationMessageArrived receives a
 * whole NotificationEvent. The remaining methods report push ids, an alias, status objects for
 * register, unregister, switch, alias and tag requests, and a boolean for onAllowNotification.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.NotificationEvent;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public interface PushCallback {
  void onNotificationArrived(Context context, String title, String content, String selfDefineContent);

  void onNotificationClicked(Context context, String title, String content, String selfDefineContent);

  /**
   * The only callback here without a Context parameter.
   */
  void onNotificationMessageArrived(NotificationEvent notificationEvent);

  void onPassThroughMessage(Context context, String title, String content, String selfDefineContent);

  void onRegisterId(Context context, String pushId);

  void onUnRegisterId(Context context, String pushId);

  void onRegisterStatus(Context context, RegisterStatus registerStatus);

  void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

  void onPushSwitchStatus(Context context, PushSwitchStatus pushSwitchStatus);

  void onAliasReceived(Context context, String alias);

  void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

  void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

  void onAllowNotification(Context context, boolean allow);
}
