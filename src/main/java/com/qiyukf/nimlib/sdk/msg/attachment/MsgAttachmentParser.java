package com.qiyukf.nimlib.sdk.msg.attachment;

/**
 * Turns the attachment text of a message of a registered type into its attachment.
 */
public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
