package com.vivo.push.sdk;

import app.push.client.model.PushMessage;

import android.content.Context;

import java.util.List;

/**
 * The receiver callbacks as the push client's tasks call them: each readable name goes to the
 * PushReceiverCallback callback of the same role. The service's (alias, request id) and alias answers have no
 * PushReceiverCallback callback and reach no receiver.
 */
public interface PushCallback extends PushReceiverCallback {

    /**
     * Aliases set, then the ones that failed.
     */
    default void onAliasResult(Context context, int code, List<String> aliases, List<String> failed, String requestId) {
        onAliasesSet(context, code, aliases, failed, requestId);
    }

    default void onAliasResult(Context context, String alias, String requestId) {
    }

    default void onAlias(Context context, String alias) {
    }

    /**
     * Tags set, then the ones that failed.
     */
    default void onTagsResult(Context context, int code, List<String> tags, List<String> failed, String requestId) {
        onTagsSet(context, code, tags, failed, requestId);
    }

    /**
     * Tags deleted, then the ones that failed.
     */
    default void onTagAlias(Context context, int code, List<String> tags, List<String> failed, String requestId) {
        onTagsDeleted(context, code, tags, failed, requestId);
    }

    default void onCommandResult(Context context, int code, String alias) {
        OooO0oo(context, code, alias);
    }

    /**
     * The message of a clicked notification.
     */
    default void onReply(Context context, PushMessage message) {
        onNotificationClicked(context, message);
    }
}
