package com.qiyukf.unicorn.httpdns.core.config;

/**
 * What HttpDnsManager needs: the URL of the HTTPDNS query ("?host=" is appended) and how long a
 * resolved address stays cached.
 */
public final class HttpDnsOptions {

    private String serverUrl;
    private long ttlMillis;

    public HttpDnsOptions(String serverUrl, long ttlMillis) {
        this.serverUrl = serverUrl;
        this.ttlMillis = ttlMillis;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public long getTtlMillis() {
        return ttlMillis;
    }
}
