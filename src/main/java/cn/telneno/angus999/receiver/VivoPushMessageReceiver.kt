/*
 * Extends the LeanCloud vivo push receiver and overrides onPushMessage with an empty body, so such
 * messages get no handling here.
 */
package cn.telneno.angus999.receiver

import android.content.Context
import cn.leancloud.AVVIVOPushMessageReceiver
import app.push.client.model.PushMessage

class VivoPushMessageReceiver : AVVIVOPushMessageReceiver() {
    override fun onPushMessage(context: Context?, message: PushMessage?) {
    }
}
