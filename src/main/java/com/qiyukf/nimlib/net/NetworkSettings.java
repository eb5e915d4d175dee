package com.qiyukf.nimlib.net;

/**
 * Where the customer-service SDK's HTTP requests go: the scheme (0 https, 1 http) and the server
 * host. Both can be set to point the SDK at another server, such as one on this machine.
 */
public final class NetworkSettings {

    private static int schemeType = 0;

    private static String serverHost = "qiyukf.com";

    public static int getSchemeType() {
        return schemeType;
    }

    public static void setSchemeType(int schemeType) {
        NetworkSettings.schemeType = schemeType;
    }

    /**
     * Host, with a port where needed: "qiyukf.com" or "127.0.0.1:8090".
     */
    public static void setServerHost(String serverHost) {
        NetworkSettings.serverHost = serverHost;
    }

    /**
     * Scheme and host, without a trailing slash: "https://qiyukf.com".
     */
    public static String getServerUrl() {
        return (schemeType == 0 ? "https://" : "http://") + serverHost;
    }
}
