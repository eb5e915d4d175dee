/*
 * IMMessageImpl fixes one of these per message when it is built.
 */
package com.qiyukf.nimlib.sdk.msg.constant;

/**
 * 消息类型
 */
public enum MsgTypeEnum {
    undef,
    text,
    image,
    audio,
    video,
    file,
    notification,
    tip,
    custom,
}
