/*
 * Forwards push messages to the callback. A null message returns at once. Any other message is
 * logged, and only type 4103 is cast and passed to onPushMessage, and only when a callback is
 * given.
 */
package com.coloros.mcssdk.processor;

import android.content.Context;

import com.coloros.mcssdk.listener.MessageCallback;
import com.coloros.mcssdk.message.BaseMessage;
import com.coloros.mcssdk.message.PushMessage;
import com.coloros.mcssdk.util.LogUtil;

public final class CommandMessageProcessor implements MessageProcessor {


    @Override
    public final void process(Context context, BaseMessage message, MessageCallback callback) {
        if (message == null) {
            return;
        }
        LogUtil.d("process--SptMessageProcessor--message:" + message);
        // 4103: push message
        if (message.getType() == 4103) {
            // The cast holds because, among the shown message classes, only PushMessage returns
            // 4103.
            PushMessage pushMessage = (PushMessage) message;
            if (null != callback) {
                callback.onPushMessage(context, pushMessage);
            }
        }
    }
}
