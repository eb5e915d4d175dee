package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

import com.qiyukf.module.log.LogPulseClient;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.session.MessageReporter;
import com.qiyukf.uikit.session.emoji.StickerManager;
import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.httpdns.HttpDnsService;
import com.qiyukf.unicorn.ui.UiConfigManager;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

/**
 * Entry point of the customer-service SDK as the app uses it: configuration, init state, the
 * current user, and opening a consultation in the SDK's chat screen.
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

    /**
     * Starts the SDK's parts with what config kept: its message service, the log files, HTTP DNS,
     * the UI theme and sticker fetches, and the receive-time reports.
     */
    public static void initSdk() {
        init = true;
        SDKOptions sdkOptions = new SDKOptions();
        sdkOptions.appKey = appKey;
        NIMClient.init(context, null, sdkOptions);
        LogPulseClient.configLog(context, false, null);
        HttpDnsService.getInstance().start(context);
        UiConfigManager.getInstance().init();
        StickerManager.getInstance().init();
        MessageReporter.start();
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
        ServiceMessageActivity.start(context, title);
    }
}
