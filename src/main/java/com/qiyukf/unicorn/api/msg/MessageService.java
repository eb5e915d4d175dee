package com.qiyukf.unicorn.api.msg;

import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.core.MessageHelper;

/**
 * Sends the user's messages into the current session.
 */
public final class MessageService {

    /**
     * Puts a product card into the current session as a message waiting to go out (status
     * sending); the IM link, which is not part of this tree, delivers it.
     */
    public static void sendProductMessage(ProductDetail detail) {
        ProductAttachment attachment = new ProductAttachment();
        attachment.setTitle(detail.getTitle());
        attachment.setDesc(detail.getDesc());
        attachment.setPicture(detail.getPicture());
        attachment.setUrl(detail.getUrl());
        attachment.setNote(detail.getNote());
        attachment.setShow(detail.getShow());
        IMMessage message = UnicornMessageBuilder.buildCustomMessage(MessageHelper.getSessionId(), attachment);
        message.setStatus(MsgStatusEnum.sending);
        MessageHelper.saveMessage(message);
    }
}
