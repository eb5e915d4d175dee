package com.qiyukf.nimlib;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.SDKOptions;

/**
 * The state the SDK runs with: its options and the signed-in account.
 */
public final class SdkContext {

    private static SDKOptions options;

    private static String account;

    /**
     * Called once by NIMClient.init.
     */
    public static void init(Context context, String account, SDKOptions options) {
        NimContext.setContext(context);
        SdkContext.account = account;
        SdkContext.options = options;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    public static String getAccount() {
        return account;
    }

    public static String getAppKey() {
        return options == null ? null : options.appKey;
    }

    /**
     * The address receive times are reported to (ServerAddresses.msgReport), or null.
     */
    public static String getMessageReportUrl() {
        if (options == null || options.serverConfig == null) {
            return null;
        }
        return options.serverConfig.msgReport;
    }

    /**
     * Reporting is on once a report address is set.
     */
    public static boolean isMessageReportEnabled() {
        return !TextUtils.isEmpty(getMessageReportUrl());
    }
}
