/*
 * Handles the response to a game sub-account switch. Non-empty content is saved as the player id,
 * and the listener, if one is set, is then told the account has switched.
 */
package app.dortatro.handler;

import app.buoy.log.BuoyLog;
import app.buoy.remote.BuoyServiceApiClient;
import app.buoy.storage.BuoyStorage;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appmarket.component.buoycircle.api.SwitchGameAccountListener;

public class SwitchGameSubAcctHandler implements BuoyServiceApiClient.ResponseCallback {
    private SwitchGameAccountListener notifier;

    private Context context;

    public SwitchGameSubAcctHandler(Context context, SwitchGameAccountListener listener) {
        this.context = context;
        this.notifier = listener;
    }

    @Override
    public void onResult(int code, String content) {
        // The status code is not checked; null or empty content is ignored, so nothing is saved
        // and no one is notified.
        if (!TextUtils.isEmpty(content)) {
            BuoyStorage.getInstance().savePlayerId(context, content);
            if (notifier != null) {
                notifier.notifySwitchGameAccount();
                BuoyLog.logInfo("SwitchGameSubAcctHandler", "notify game switch account");
            }
        }
    }
}
