package com.qiyukf.unicorn.httpdns.core.config;

import com.qiyukf.nimlib.net.NetworkSettings;

/**
 * HTTPDNS settings. init sets the defaults; load takes the query address from the SDK's server
 * (NetworkSettings), so pointing the SDK at another server moves the HTTPDNS queries with it.
 */
public final class HttpDnsConfig {

    private static final String QUERY_PATH = "/httpdns/resolve";

    private static final long DEFAULT_TTL = 10 * 60 * 1000;

    private String serverUrl;
    private long ttlMillis;

    public final void init() {
        serverUrl = null;
        ttlMillis = DEFAULT_TTL;
    }

    public final void load() {
        serverUrl = NetworkSettings.getServerUrl() + QUERY_PATH;
    }

    public final HttpDnsOptions getOptions() {
        return new HttpDnsOptions(serverUrl, ttlMillis);
    }
}
