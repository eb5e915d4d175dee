package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息服务
 */
public interface MsgService {

    /**
     * Uploads the attachment's file to the file server; the result is the attachment with its url
     * set.
     */
    InvocationFuture<FileAttachment> sendFile(FileAttachment attachment);

    /**
     * Downloads the attachment of the message (its thumbnail if thumb); progress is reported
     * through MsgServiceObserve.observeMsgStatus.
     */
    InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb);
}
