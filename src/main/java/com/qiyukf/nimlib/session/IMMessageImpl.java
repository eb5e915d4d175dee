/*
 * Holds one message built on this side. Its uuid, session id, type and direction are fixed at
 * construction, while status, attachment, attachment state and text can be changed through setters
 * that do no checks. Status starts at draft and attachment state at def. isTheSame compares only
 * the uuid. The uuid is a serialized field, so a copy passed through an Intent still matches its
 * source.
 */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

/**
 * A message of a session: made with a new uuid, its type, direction and attachment.
 */
public class IMMessageImpl implements IMMessage {

    /**
     * Generated once per instance and never changed. Two messages built separately with equal
     * fields still count as different messages.
     */
    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final MsgTypeEnum msgType;
    private final MsgDirectionEnum direct;
    private MsgStatusEnum status = MsgStatusEnum.draft;
    private MsgAttachment attachment;
    /**
     * def means no transfer has started yet. MsgServiceImpl.downloadAttachment moves this to
     * transferring, then to transferred or fail.
     */
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private String content;

    public IMMessageImpl(String sessionId, MsgTypeEnum msgType, MsgDirectionEnum direct, MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.msgType = msgType;
        this.direct = direct;
        this.attachment = attachment;
    }

    public String getSessionId() {
        return sessionId;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    /**
     * The text of a text or tip message; null by default.
     */
    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    /**
     * Made here rather than received, it has no attachment text.
     */
    @Override
    public String getAttachStr() {
        return null;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        // instanceof also rejects null, so isTheSame(null) is false. A message of any other
        // IMMessage implementation never matches, even with equal fields.
        return message instanceof IMMessageImpl && uuid.equals(((IMMessageImpl) message).uuid);
    }
}
