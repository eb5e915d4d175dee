package com.qiyukf.nimlib.sdk.msg.attachment;

/**
 * 通知消息的附件，例如群通知
 */
public class NotificationAttachment implements MsgAttachment {
}
