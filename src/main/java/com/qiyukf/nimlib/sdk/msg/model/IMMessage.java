package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;

/**
 * 消息：类型、方向、状态和附件。Screens pass messages in Intent extras, so it is Serializable.
 */
public interface IMMessage extends Serializable {

    MsgTypeEnum getMsgType();

    MsgDirectionEnum getDirect();

    /**
     * The text of a text or tip message.
     */
    String getContent();

    void setStatus(MsgStatusEnum status);

    MsgAttachment getAttachment();

    void setAttachment(MsgAttachment attachment);

    /**
     * The attachment's text as it was received, before parsing.
     */
    String getAttachStr();

    AttachStatusEnum getAttachStatus();

    void setAttachStatus(AttachStatusEnum attachStatus);

    /**
     * Whether the other message stands for the same message (the same uuid).
     */
    boolean isTheSame(IMMessage message);
}
