package com.qiyukf.nimlib;

import android.content.Context;

/**
 * The application context the SDK was started with (NIMClient.init).
 */
public final class NimContext {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    static void setContext(Context context) {
        NimContext.context = context.getApplicationContext();
    }
}
