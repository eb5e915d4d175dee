package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.event.SDKEvents;

/**
 * The SDK's own view of what the host gave Unicorn.config: the app key, the application context
 * and the options.
 */
public final class Unicorn2 {

    private static final Unicorn2 INSTANCE = new Unicorn2();

    /** The host's event handlers from the options, set by Unicorn.config. */
    public SDKEvents sdkEvents;

    public static Unicorn2 getInstance() {
        return INSTANCE;
    }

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
