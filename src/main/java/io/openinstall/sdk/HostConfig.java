package io.openinstall.sdk;

import android.text.TextUtils;

public class HostConfig {

    private static String apiHost;
    private static String statHost;
    private static String[] fallbackHosts;

    public static String getApiHost() {
        return TextUtils.isEmpty(apiHost)? "api2.host.example" : apiHost;
    }

    public static String getStatHost() {
        return TextUtils.isEmpty(statHost)? "stat2.host.example" : statHost;
    }

    public static String[] getFallbackHosts() {
        return fallbackHosts != null && fallbackHosts.length > 0? fallbackHosts : DomainConfig.DOMAINS;
    }
}
