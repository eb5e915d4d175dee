/*
 * Callback interface the processors call with the Android context and an already-cast message, one
 * method per message kind.
 */
package com.coloros.mcssdk.listener;

import android.content.Context;

import com.coloros.mcssdk.message.NotificationMessage;
import com.coloros.mcssdk.message.PushMessage;
import com.coloros.mcssdk.message.SubscribeResultMessage;

public interface MessageCallback {

    void onPushMessage(Context context, PushMessage message);

    void onNotificationMessage(Context context, NotificationMessage message);

    void onSubscribeResult(Context context, SubscribeResultMessage message);

}
