/*
 * SessionMessage reports one of these for each received message.
 */
package com.qiyukf.nimlib.sdk.msg.constant;

/**
 * 会话类型：单聊、群聊或系统
 */
public enum SessionTypeEnum {
    None,
    P2P,
    Team,
    System,
}
