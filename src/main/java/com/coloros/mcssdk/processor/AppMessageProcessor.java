/*
 * Forwards notification messages to the callback. A null message returns at once. Any other
 * message is logged, and only a message of type 4098 is cast and passed to onNotificationMessage,
 * and only when a callback is given.
 */
package com.coloros.mcssdk.processor;

import android.content.Context;

import com.coloros.mcssdk.listener.MessageCallback;
import com.coloros.mcssdk.message.BaseMessage;
import com.coloros.mcssdk.message.NotificationMessage;
import com.coloros.mcssdk.util.LogUtil;

public final class AppMessageProcessor implements MessageProcessor {

    @Override
    public final void process(Context context, BaseMessage message, MessageCallback callback) {
        if (message == null) {
            return;
        }
        LogUtil.d("process--AppMessageProcessor--message:" + message);
        // 4098: notification message
        if (message.getType() == 4098) {
            // The cast holds because, among the shown message classes, only NotificationMessage
            // returns 4098.
            NotificationMessage notificationMessage = (NotificationMessage) message;
            if (null != callback) {
                callback.onNotificationMessage(context, notificationMessage);
            }
        }
    }
}
