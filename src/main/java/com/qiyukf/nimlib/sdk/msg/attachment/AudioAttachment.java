package com.qiyukf.nimlib.sdk.msg.attachment;

/**
 * 语音附件
 */
public class AudioAttachment extends FileAttachment {
}
