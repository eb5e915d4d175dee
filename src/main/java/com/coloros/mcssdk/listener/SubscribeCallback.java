/*
 * Callback interface for results of subscription, tag, alias, push-time and status operations.
 * Each method receives a response code. Every method except onClearSubscribes also receives a
 * payload: a SubscribeItem list, an alias string, or an int.
 */
package com.coloros.mcssdk.listener;

import com.coloros.mcssdk.message.SubscribeItem;

import java.util.List;

public interface SubscribeCallback {

    void onSetPushTime(int responseCode, int messageId);

    void onGetSubscribes(int responseCode, List<SubscribeItem> list);

    void onAddSubscribes(int responseCode, List<SubscribeItem> list);

    void onRemoveSubscribes(int responseCode, List<SubscribeItem> list);

    void onClearSubscribes(int responseCode);

    void onUpdateSubscribes(int responseCode, List<SubscribeItem> list);

    void onCheckSubscribes(int responseCode, List<SubscribeItem> list);

    void onGetAlias(int responseCode, String alias);

    void onSetSubscribes(int responseCode, List<SubscribeItem> list);

    void onSetStatus(int responseCode, int status);

    void onListSubscribes(int responseCode, List<SubscribeItem> list);

    void onSetAlias(int responseCode, String alias);

    void onGetAllTags(int responseCode, List<SubscribeItem> list);

    void onSetTags(int responseCode, List<SubscribeItem> list);
}
