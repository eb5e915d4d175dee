/*
 * Common entry point each processor implements: it takes a context, a message and a callback, and
 * forwards messages of its one type.
 */
package com.coloros.mcssdk.processor;

import android.content.Context;

import com.coloros.mcssdk.listener.MessageCallback;
import com.coloros.mcssdk.message.BaseMessage;

public interface MessageProcessor {
    void process(Context context, BaseMessage message, MessageCallback callback);
}
