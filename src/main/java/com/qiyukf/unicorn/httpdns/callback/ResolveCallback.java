package com.qiyukf.unicorn.httpdns.callback;

/**
 * Gets the address HttpDnsManager found for a host, or null when none was found.
 */
public interface ResolveCallback {

    void onResolved(String ip);
}
