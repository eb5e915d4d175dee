package com.qiyukf.nimlib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qiyukf.nimlib.log.SdkLog;

/**
 * Runs in the UI process: starting it starts that process if it is not running, so it can bind
 * to the push process and fetch the pending data. It stops itself at once.
 */
public class ResponseService extends Service {

    /**
     * Android 8 and later refuse to start a service for an app in the background; that is only
     * logged, as the receiver may still have woken the process.
     */
    public static void awake(Context context) {
        try {
            context.startService(new Intent(context, ResponseService.class));
        } catch (IllegalStateException | SecurityException e) {
            SdkLog.d("awake UI by service failed: " + e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SdkLog.d("UI process awaked by push process (service)");
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
