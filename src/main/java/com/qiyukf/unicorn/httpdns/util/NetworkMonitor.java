/*
 * Watches connectivity broadcasts: start takes a first reading of the network state and then
 * registers a receiver that, on each connectivity change, refreshes NetworkState and then notifies
 * HttpDnsManager.
 */
package com.qiyukf.unicorn.httpdns.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.qiyukf.unicorn.httpdns.HttpDnsManager;

public final class NetworkMonitor {

    private Context context;
    private ConnectionChangeReceiver receiver;

    public final void start(Context context) {
        this.context = context;
        NetworkState.updateNetworkType(context);

        this.receiver = new ConnectionChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the context passed in and stays registered as long as that
        // registration does.
        context.registerReceiver(this.receiver, filter);
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored, and the state is refreshed before the manager is called,
            // so it is already current when the manager runs.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // 网络状态正在发生变化
                NetworkState.updateNetworkType(context);

                HttpDnsManager.getInstance().onNetworkChanged();
            }
        }
    }

}
