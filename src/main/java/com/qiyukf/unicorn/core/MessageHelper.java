package com.qiyukf.unicorn.core;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.Unicorn2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current customer-service session: the consultation with the app's own service, named by the
 * app key, and its messages kept on the device in the order they came, for the chat list.
 */
public final class MessageHelper {

    private static final List<IMMessage> messages = new CopyOnWriteArrayList<>();

    public static String getSessionId() {
        return Unicorn2.getAppKey();
    }

    public static void saveMessage(IMMessage message) {
        messages.add(message);
    }

    public static List<IMMessage> getMessages() {
        return Collections.unmodifiableList(messages);
    }
}
