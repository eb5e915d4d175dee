package com.qiyukf.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * The attachment of a message; it travels with the message, so it is Serializable.
 */
public interface MsgAttachment extends Serializable {
}
