/*
 * Forwards subscription results to the callback. A null message returns at once. Any other message
 * is logged, and only type 4105 is cast and passed to onSubscribeResult, and only when a callback
 * is given.
 */
package com.coloros.mcssdk.processor;

import android.content.Context;

import com.coloros.mcssdk.listener.MessageCallback;
import com.coloros.mcssdk.message.BaseMessage;
import com.coloros.mcssdk.message.SubscribeResultMessage;
import com.coloros.mcssdk.util.LogUtil;

public final class SubscribeResultProcessor implements MessageProcessor {

    @Override
    public final void process(Context context, BaseMessage message, MessageCallback callback) {
        if (message == null) {
            return;
        }
        LogUtil.d("process--SptMessageProcessor--message:" + message);
        // 4105: subscribe result message
        if (message.getType() == 4105) {
            // The cast holds because, among the shown message classes, only SubscribeResultMessage
            // returns 4105.
            SubscribeResultMessage resultMessage = (SubscribeResultMessage) message;
            if (null != callback) {
                callback.onSubscribeResult(context, resultMessage);
            }
        }
    }
}
