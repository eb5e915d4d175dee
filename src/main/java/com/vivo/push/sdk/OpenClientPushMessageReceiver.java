/*
 * Fixes the receiver callbacks so that a subclass supplies only the abstract ones: alias, tag and
 * notice results are discarded here, and message filtering is fixed off. It is a sibling of
 * PushMessageReceiver, which routes the same callbacks to AliasTagManager instead.
 */
package com.vivo.push.sdk;

import app.push.client.model.Notice;
import app.push.client.model.PushMessage;

import android.content.Context;

import java.util.List;

/**
 *  客户端接口定义类，包括所有回调方法
 *
 */
public abstract class OpenClientPushMessageReceiver extends BasePushMessageReceiver {
    /**
     * Every override in this class is final, so subclasses cannot change these callbacks. onReceiveRegId
     * and onNotificationClicked stay abstract and must be implemented by subclasses.
     */
    @Override
    public final void onNotice(Context context, Notice message) {


    }

    @Override
    public final boolean filterMessage(Context context, PushMessage message) {


        // This receiver always answers false, so it never asks for a message to be filtered.
        return false;
    }

    /**
     * Tag and alias results are dropped here, unlike PushMessageReceiver, which records them in
     * AliasTagManager.
     */
    @Override
    public final void onTagsDeleted(Context context, int code, List<String> tags, List<String> failed, String requestId) {

    }

    @Override
    public final void onTagsSet(Context context, int code, List<String> tags, List<String> failed, String requestId) {

    }

    @Override
    public final void onAliasesDeleted(Context context, int code, List<String> aliases, List<String> failed, String requestId) {

    }

    @Override
    public final void onAliasesSet(Context context, int code, List<String> aliases, List<String> failed, String requestId) {

    }

    /**
     * The remaining overrides delegate to BasePushMessageReceiver, where all are no-ops except
     * isAllowNet, the network check.
     */
    @Override
    public final void OooO(Context context, String regId, int code, boolean isSync) {

        super.OooO(context, regId, code, isSync);
    }

    @Override
    public final boolean isAllowNet(Context context) {

        // The inherited check stays in effect: network is refused for a null context or a blank
        // package name and otherwise depends on the push-service lookup.
        return super.isAllowNet(context);
    }

    @Override
    public final void OooO0oO(Context context, int code, String msg) {

        super.OooO0oO(context, code, msg);
    }

    @Override
    public final void OooO0oo(Context context, int code, String alias) {

        super.OooO0oo(context, code, alias);
    }

    @Override
    public final void OooOO0O(Context context, int code, List<String> tags, String regId) {

        super.OooOO0O(context, code, tags, regId);
    }

    @Override
    public final void OooOOO(Context context, int code, String alias) {

        super.OooOOO(context, code, alias);
    }
}
