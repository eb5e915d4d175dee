/*
 * A receiver base that forwards notices, message filtering and alias and tag results to the
 * AliasTagManager singleton for the given context, passing itself as the MessageInterceptor where
 * the manager needs one. Its overrides are not final, so subclasses may replace any of them, and
 * the OooO callbacks keep the empty bodies from BasePushMessageReceiver.
 */
package com.vivo.push.sdk;

import app.push.AliasTagManager;
import app.push.client.model.Notice;
import app.push.client.model.PushMessage;

import android.content.Context;

import java.util.List;

/**
 * app内接收系统消息通知并对应做出接口定义
 *
 */
public abstract class PushMessageReceiver extends BasePushMessageReceiver implements AliasTagManager.MessageInterceptor {


    @Override
    public void onNotice(Context context, Notice message) {
        // this is passed as the interceptor both for dispatch and, below, for filter.
        AliasTagManager.getInstance(context).dispatch(message, this);
    }


    @Override
    public void onAliasesDeleted(Context context, int code, List<String> aliases, List<String> failed, String requestId) {
        // The result code and the failed list are not forwarded, so only the aliases and the
        // request id reach AliasTagManager.
        AliasTagManager.getInstance(context).removeAlias(aliases, requestId);
    }

    @Override
    public void onAliasesSet(Context context, int code, List<String> aliases, List<String> failed, String requestId) {
        AliasTagManager.getInstance(context).addAlias(aliases, requestId);
    }

    @Override
    public boolean filterMessage(Context context, PushMessage msg) {
        return AliasTagManager.getInstance(context).filter(msg, this);
    }

    @Override
    public void onTagsDeleted(Context context, int code, List<String> tags, List<String> failed, String requestId) {
        // The first list goes to setAliases, and in onTagsSet to setTags, whatever the parameter is
        // named.
        AliasTagManager.getInstance(context).setAliases(tags, requestId);
    }

    @Override
    public void onTagsSet(Context context, int code, List<String> tags, List<String> failed, String requestId) {
        AliasTagManager.getInstance(context).setTags(tags, requestId);
    }
}
