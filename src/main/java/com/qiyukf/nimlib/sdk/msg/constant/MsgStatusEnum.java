/*
 * IMMessageImpl starts every message at draft and lets callers set any other value.
 */
package com.qiyukf.nimlib.sdk.msg.constant;

/**
 * 消息的发送或阅读状态
 */
public enum MsgStatusEnum {
    draft,
    sending,
    success,
    fail,
    read,
    unread,
}
