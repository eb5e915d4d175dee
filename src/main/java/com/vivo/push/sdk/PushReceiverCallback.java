/*
 * Declares the callbacks a push receiver handles: alias and tag results with succeeded and failed
 * lists and a request id, notices, notification clicks, message filtering and the network check.
 */
package com.vivo.push.sdk;

import app.push.client.model.Notice;
import app.push.client.model.PushMessage;

import android.content.Context;

import java.util.List;

/**
 * push sdk 提供的方法定义接口（上层app扩展接口继承此类）
 *
 */
public interface PushReceiverCallback {


    void OooO(Context sContext, String regId, int i, boolean isSync);

    /**
     * Parameter names here do not always match the implementations, since this third String is
     * named alias in BasePushMessageReceiver, so go by position.
     */
    void OooOOO(Context sContext, int code, String regId);

    void onAliasesSet(Context context, int code, List<String> aliases, List<String> failed, String requestId);

    void onTagsSet(Context context, int code, List<String> tags, List<String> failed, String requestId);

    void onAliasesDeleted(Context context, int code, List<String> aliases, List<String> failed, String requestId);

    void OooOO0O(Context sContext, int i, List<String> list, String token);

    void OooO0oO(Context context, int code, String s);

    void onReceiveRegId(Context context, String regId);

    void onTagsDeleted(Context context, int code, List<String> tags, List<String> failed, String requestId);

    void OooO0oo(Context sContext, int code, String alias);

    void onNotificationClicked(Context context, PushMessage pushmessage);

    boolean filterMessage(Context context, PushMessage message);

    void onNotice(Context context, Notice message);

    boolean isAllowNet(Context context);
}
