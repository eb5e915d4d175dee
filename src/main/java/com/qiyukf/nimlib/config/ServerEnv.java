package com.qiyukf.nimlib.config;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.ServerAddresses;

/**
 * Which server environment the SDK talks to, as the ServerAddresses of the options say; online
 * when none are set.
 */
public final class ServerEnv {

    public static boolean isTestEnvironment() {
        ServerAddresses addresses = addresses();
        return addresses != null && addresses.test;
    }

    public static boolean isPreReleaseEnvironment() {
        ServerAddresses addresses = addresses();
        return addresses != null && addresses.preRelease;
    }

    private static ServerAddresses addresses() {
        return SdkContext.getOptions() == null ? null : SdkContext.getOptions().serverConfig;
    }
}
