package com.qiyukf.nimlib.sdk.ysf;

import com.qiyukf.nimlib.apt.annotation.NIMService;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * Several methods take updateAttState, which chooses whether the attachment download state is
 * written along with the message.
 */
@NIMService("云商服服务")
public interface YsfService {

    /**
     * 更新一条消息
     *
     * @param message        待更新的消息
     * @param updateAttState 是否更新附件的下载状态
     */
    void updateMessage(IMMessage message, boolean updateAttState);

    /**
     * 保存消息到本地
     *
     * @param message        待保存的消息
     * @param updateAttState 是否更新附件的下载状态
     */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean updateAttState);

    /**
     * 更新IMMessage的状态（发送状态，发送进度，附件的下载状态）等
     *
     * @param message        待更新数据库的消息
     * @param updateAttState 是否更新该消息的附件状态
     */
    void updateIMMessageStatus(IMMessage message, boolean updateAttState);

    /**
     * 发送消息
     *
     * @param message 待发送的消息
     * @param resend  是否是重发
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /**
     * 发送自定义通知
     */
    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    /**
     * 注册类型消息的附件解析器
     */
    void registerAttachmentParser(int messageViewType, MsgAttachmentParser parser);

}
