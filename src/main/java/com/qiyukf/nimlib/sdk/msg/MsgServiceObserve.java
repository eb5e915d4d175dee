package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息服务观察者
 */
public interface MsgServiceObserve {

    /**
     * 注册或注销消息状态（含附件传输状态）变化的观察者
     */
    void observeMsgStatus(Observer<IMMessage> observer, boolean register);
}
