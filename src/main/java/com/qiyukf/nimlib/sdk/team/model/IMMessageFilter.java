package com.qiyukf.nimlib.sdk.team.model;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息过滤器
 */
public interface IMMessageFilter {

    /**
     * 是否过滤该条消息
     *
     * @param message 待过滤的消息
     * @return true 过滤掉，false 不过滤
     */
    boolean shouldIgnore(IMMessage message);
}
