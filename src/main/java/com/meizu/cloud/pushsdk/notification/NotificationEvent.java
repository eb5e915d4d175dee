package com.meizu.cloud.pushsdk.notification;

/**
 * A notification event handed to PushCallback.onNotificationMessageArrived.
 */
public class NotificationEvent {}
