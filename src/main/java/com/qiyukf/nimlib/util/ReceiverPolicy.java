package com.qiyukf.nimlib.util;

import android.content.Context;
import android.content.Intent;

import com.qiyukf.nimlib.NimContext;
import com.qiyukf.nimlib.service.ResponseReceiver;

/**
 * Whether the UI process can be woken through ResponseReceiver.
 */
public final class ReceiverPolicy {

    /**
     * True when the SDK has no context yet or the app's manifest declares no ResponseReceiver;
     * the service is then the only way to wake the UI process.
     */
    public static boolean shouldSkipReceiver() {
        Context context = NimContext.getContext();
        if (context == null) {
            return true;
        }
        return context.getPackageManager()
                .queryBroadcastReceivers(new Intent(context, ResponseReceiver.class), 0).isEmpty();
    }
}
