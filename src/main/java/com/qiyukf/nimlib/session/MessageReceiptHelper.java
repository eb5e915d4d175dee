/*
 * Static entry point that returns a message's receipt timestamp by uid from the shared
 * ReceiptTimeStore instance.
 */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.annotation.KeepApi;

/**
 * SDK内部消息回执工具类
 */
@KeepApi
public class MessageReceiptHelper {

    /**
     * 获取指定消息回执的时间戳。
     *
     * @param uid 消息标识
     * @return 指定消息的回执时间戳
     */
    @KeepApi
    public static long getReceivedReceiptTime(String uid) {
        return ReceiptTimeStore.InstanceHolder.INSTANCE.getReceiptTime(uid);
    }

}
