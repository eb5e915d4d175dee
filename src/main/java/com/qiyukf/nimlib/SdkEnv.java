package com.qiyukf.nimlib;

/**
 * How the push process may wake the UI process.
 */
public final class SdkEnv {

    /**
     * Before NIMClient.init there is nothing to wake the UI process for.
     */
    public static boolean shouldSkipUiAwake() {
        return SdkContext.getOptions() == null;
    }

    /**
     * SDKOptions.disableAwake.
     */
    public static boolean isUiAwakeDisabled() {
        return SdkContext.getOptions() != null && SdkContext.getOptions().disableAwake;
    }
}
