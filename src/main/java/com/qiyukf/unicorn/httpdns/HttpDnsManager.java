/*
 * One shared instance keeps the resolver's state: options and context from init, and a host map of
 * Object[] {ip, expiry millis}. Call init before any lookup. Until then options is null, so every
 * lookup skips the server and uses the local DNS. Lookups that miss the cache run one at a time on
 * a single background thread. The callback runs on the caller's thread for a cache hit and on that
 * worker thread otherwise.
 */
package com.qiyukf.unicorn.httpdns;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.qiyukf.unicorn.httpdns.callback.ResolveCallback;
import com.qiyukf.unicorn.httpdns.core.config.HttpDnsOptions;
import com.qiyukf.unicorn.httpdns.util.HostResolver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Resolves host names to IPs: first from its cache, else by asking the HTTPDNS server
 * (GET serverUrl?host=..., answer {"ips": [...]}), else through the local DNS. Lookups run on a
 * background thread; the cache is dropped when the network changes.
 */
public final class HttpDnsManager {

    private static final HttpDnsManager instance = new HttpDnsManager();

    private final Logger logger = LoggerFactory.getLogger(HttpDnsManager.class);

    /**
     * A single worker means queries run in the order they were submitted, so one slow server query
     * holds up all the lookups queued behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** host -> {ip, expiry time} */
    private final Map<String, Object[]> cache = new ConcurrentHashMap<>();

    private Context context;
    private HttpDnsOptions options;

    private HttpDnsManager() {
    }

    public static HttpDnsManager getInstance() {
        return instance;
    }

    public final void init(Context context, HttpDnsOptions options) {
        // The application context is kept, so the singleton does not hold on to the Activity it
        // was handed.
        this.context = context.getApplicationContext();
        this.options = options;
        // Clearing here drops addresses cached under the previous server and TTL.
        cache.clear();
    }

    public final void getIpByHostAsync(final String host, final ResolveCallback callback) {
        Object[] cached = cache.get(host);
        // An entry is used only while its expiry is still in the future. With a 600000 ms TTL, an
        // IP stored at t=1000 expires at 601000, and a lookup at exactly 601000 queries again.
        // Expired entries are not removed, only overwritten by the next server answer.
        if (cached != null && (Long) cached[1] > System.currentTimeMillis()) {
            callback.onResolved((String) cached[0]);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String ip = query(host);
                // When the server gives nothing, the first local DNS address is used. These
                // fallback answers are not cached, so every later lookup of the host asks the
                // server again.
                if (TextUtils.isEmpty(ip)) {
                    List<String> ips = HostResolver.resolve(host);
                    ip = ips == null || ips.isEmpty() ? null : ips.get(0);
                } else {
                    // Only addresses from the server are cached, each stamped with now plus the
                    // TTL from options.
                    cache.put(host, new Object[]{ip, System.currentTimeMillis() + options.getTtlMillis()});
                }
                // ip may be null when both the server and the local DNS failed.
                callback.onResolved(ip);
            }
        });
    }

    public final void onNetworkChanged() {
        cache.clear();
    }

    private String query(String host) {
        if (options == null || TextUtils.isEmpty(options.getServerUrl())) {
            return null;
        }
        // Uri.encode escapes the host so it is safe to put in the query string.
        String url = options.getServerUrl() + "?host=" + Uri.encode(host);
        try {
            String body = HttpUtil.request(url, "GET", "httpdns");
            JSONArray ips = new JSONObject(body).optJSONArray("ips");
            // Only the first entry of "ips" is used. A missing or empty array gives null, which
            // sends the caller to the local DNS.
            return ips == null || ips.length() == 0 ? null : ips.optString(0, null);
        } catch (Exception e) {
            // Any exception from the request or the JSON parsing is logged and treated as no
            // answer.
            logger.warn("httpdns query failed host=" + host, e);
            return null;
        }
    }
}
