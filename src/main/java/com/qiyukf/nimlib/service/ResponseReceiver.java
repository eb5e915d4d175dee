package com.qiyukf.nimlib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qiyukf.nimlib.log.SdkLog;

/**
 * Runs in the UI process: a broadcast from the push process starts that process if it is not
 * running, so it can bind to the push process and fetch the pending data.
 */
public class ResponseReceiver extends BroadcastReceiver {

    public static void awake(Context context) {
        context.sendBroadcast(new Intent(context, ResponseReceiver.class));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SdkLog.d("UI process awaked by push process (receiver)");
    }
}
