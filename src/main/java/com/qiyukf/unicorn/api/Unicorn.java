package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

import com.qiyukf.unicorn.Unicorn2;

/**
 * Entry point of the customer-service SDK as the app uses it: configuration, init state, the
 * current user, and opening a consultation. The chat itself runs on the service's own host; no
 * chat screen is part of this tree, so opening one only records the request in the log.
 */
public class Unicorn {
    private static final String TAG = "Unicorn";

    private static String appKey;
    private static boolean init;
    private static YSFUserInfo userInfo;
    private static UnicornImageLoader imageLoader;
    private static Context context;
    private static YSFOptions options;

    /**
     * Keeps the app key, the context, the options and the image loader the SDK's views load
     * pictures with; starts nothing yet.
     */
    public static void config(Context appContext, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appKey = key;
        imageLoader = loader;
        context = appContext;
        options = ysfOptions != null ? ysfOptions : new YSFOptions();
        Unicorn2.getInstance().sdkEvents = options.sdkEvents;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static Context getContext() {
        return context;
    }

    public static YSFOptions getOptions() {
        return options;
    }

    public static UnicornImageLoader getImageLoader() {
        return imageLoader;
    }

    public static boolean isInit() {
        return init;
    }

    public static void initSdk() {
        init = true;
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    /**
     * Forgets the current user.
     */
    public static void logout() {
        userInfo = null;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "openServiceActivity " + title + " appKey=" + appKey
                + " user=" + (userInfo == null ? null : userInfo.userId) + " from=" + source.sourceUrl);
    }
}
