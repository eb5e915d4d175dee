package com.qiyukf.nimlib.sdk.team.model;

import com.qiyukf.nimlib.sdk.msg.attachment.NotificationAttachmentWithExtension;

/**
 * 主动离群通知
 */
public class LeaveTeamAttachment extends NotificationAttachmentWithExtension {
}
