// Stand-in for LeanCloud mix-push's AVVIVOPushMessageReceiver (cn.leancloud:mixpush-android, not served by any registry here; not in storage-core 6.5.11): a BroadcastReceiver that hands a vivo message (action com.vivo.pushclient.action.RECEIVE, extra "content") to onPushMessage.
package cn.leancloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vendor.push.sdk.model.PushMessage;

public class AVVIVOPushMessageReceiver extends BroadcastReceiver {

    private static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            onPushMessage(context, new PushMessage(intent.getStringExtra("content")));
        }
    }

    /**
     * A pass-through message arrived.
     */
    public void onPushMessage(Context context, PushMessage message) {
    }
}
