package com.qiyukf.nimlib.sdk.msg.attachment;

/**
 * 视频附件
 */
public class VideoAttachment extends FileAttachment {
}
