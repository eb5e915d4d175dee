package com.qiyukf.unicorn.api.customization.msg_list;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * Gives the host's handler for a message, or null to leave it to the SDK.
 */
public interface MessageHandlerFactory {

    UnicornMessageHandler handlerOf(IMMessage message);
}
