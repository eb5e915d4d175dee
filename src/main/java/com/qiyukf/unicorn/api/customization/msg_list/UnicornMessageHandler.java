package com.qiyukf.unicorn.api.customization.msg_list;

/**
 * The host's own handling of a message in the message list, given by its MessageHandlerFactory.
 */
public interface UnicornMessageHandler {
}
