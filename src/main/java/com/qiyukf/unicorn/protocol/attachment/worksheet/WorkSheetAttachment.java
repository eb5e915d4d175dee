package com.qiyukf.unicorn.protocol.attachment.worksheet;

/**
 * The work sheet's files: com.qiyukf.unicorn.protocol.attach.notification.WorkSheetAttachment,
 * whose {@code Attachment} this name reaches.
 */
public class WorkSheetAttachment extends com.qiyukf.unicorn.protocol.attach.notification.WorkSheetAttachment {
}
