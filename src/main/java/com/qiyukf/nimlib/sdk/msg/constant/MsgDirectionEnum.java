/*
 * IMMessageImpl fixes one of these two values per message when it is built.
 */
package com.qiyukf.nimlib.sdk.msg.constant;

/**
 * 消息方向：发出或收到
 */
public enum MsgDirectionEnum {
    Out,
    In,
}
