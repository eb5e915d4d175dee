package com.qiyukf.nimlib.session;

/**
 * 当前会话的信息
 */
public final class SessionInfo {
}
