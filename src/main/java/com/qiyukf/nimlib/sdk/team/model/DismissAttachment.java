package com.qiyukf.nimlib.sdk.team.model;

import com.qiyukf.nimlib.sdk.msg.attachment.NotificationAttachmentWithExtension;

/**
 * 解散群通知
 */
public class DismissAttachment extends NotificationAttachmentWithExtension {
}
