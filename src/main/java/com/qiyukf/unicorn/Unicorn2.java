package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

/**
 * The SDK's own view of what the host gave Unicorn.config: the app key, the application context
 * and the options.
 */
public final class Unicorn2 {

    public static String getAppKey() {
        return Unicorn.getAppKey();
    }

    public static Context getContext() {
        return Unicorn.getContext();
    }

    public static YSFOptions getOptions() {
        return Unicorn.getOptions();
    }
}
