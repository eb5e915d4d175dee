package com.qiyukf.unicorn.api.msg;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;

/**
 * Makes the user's messages.
 */
public final class UnicornMessageBuilder {

    /**
     * An outgoing custom message of the session carrying the attachment (e.g. a product card).
     */
    public static IMMessage buildCustomMessage(String sessionId, MsgAttachment attachment) {
        return new IMMessageImpl(sessionId, MsgTypeEnum.custom, MsgDirectionEnum.Out, attachment);
    }
}
