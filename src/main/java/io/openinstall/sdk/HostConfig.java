package io.openinstall.sdk;

import android.text.TextUtils;

public class HostConfig {

    private static String apiHost;
    private static String statHost;
    private static String[] fallbackHosts;

    /**
     * Points the API and the statistics requests at other hosts, given as "host" or "host:port"
     * (e.g. a stand-in on "127.0.0.1:8443"). Null or empty keeps the default host.
     */
    public static void setHosts(String api, String stat) {
        apiHost = api;
        statHost = stat;
    }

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
