// Stand-in for LeanCloud mix-push's AVHMSPushMessageReceiver (cn.leancloud:mixpush-android, not served by any registry here; not in storage-core 6.5.11): a BroadcastReceiver that hands a Huawei pass-through message (action com.huawei.android.push.intent.RECEIVE, byte[] extra "msg_data") to onPushMsg.
package cn.leancloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AVHMSPushMessageReceiver extends BroadcastReceiver {

    private static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra("msg_data"), intent.getExtras());
        }
    }

    /**
     * A pass-through message arrived.
     *
     * @param msg    the payload, UTF-8 bytes
     * @param bundle the intent's extras
     * @return whether the message was handled
     */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }
}
