// Stand-in for LeanCloud mix-push's AVVIVOPushMessageReceiver (cn.leancloud:mixpush-android, not served by any registry here): the vivo receiver base on the vivo client's OpenClientPushMessageReceiver; it hands a clicked notification's message to onPushMessage and logs the registration id (LeanCloud keeps it in its installation).
package cn.leancloud;

import android.content.Context;
import android.util.Log;

import app.push.client.model.PushMessage;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public abstract class AVVIVOPushMessageReceiver extends OpenClientPushMessageReceiver {

    /**
     * The push service gave this app a registration id.
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.i("AVVIVOPushMessageReceiver", "vivo regId: " + regId);
    }

    /**
     * A notification was clicked: its message goes to the app.
     */
    @Override
    public void onNotificationClicked(Context context, PushMessage message) {
        onPushMessage(context, message);
    }

    public abstract void onPushMessage(Context context, PushMessage message);
}
