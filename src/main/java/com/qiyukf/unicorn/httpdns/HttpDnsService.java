/*
 * A lazily created singleton that sets up the resolver and turns a host lookup into a base address
 * with a scheme prefix. start runs init and then load on the shared static config, and passes the
 * resulting options to HttpDnsManager's init. getSingleIpByAsync hands each lookup to
 * HttpDnsManager and converts its ResolveCallback result into a RequestCallback result. Because
 * config is public and static, a single instance is shared across the process and can be changed
 * before start reads it.
 */
package com.qiyukf.unicorn.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.nimlib.net.NetworkSettings;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.httpdns.HttpDnsManager;
import com.qiyukf.unicorn.httpdns.callback.ResolveCallback;
import com.qiyukf.unicorn.httpdns.core.config.HttpDnsConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpDnsService {
    /**
     * 单例对象
     */
    private static HttpDnsService instance;
    /**
     * slf4j.Logger
     */
    private final Logger logger = LoggerFactory.getLogger(HttpDnsService.class);
    /**
     * httpdns config
     */
    public static HttpDnsConfig config = new HttpDnsConfig();

    private HttpDnsService() {
    }

    /**
     * @return 单例对象
     */
    public static synchronized HttpDnsService getInstance() {
        if (instance == null) {
            instance = new HttpDnsService();
        }
        return instance;
    }

    /**
     * Resolves host asynchronously. The listener gets onException when the resolver yields null or
     * empty, otherwise onSuccess with the address as a URL base in the SDK's scheme
     * ("https://" + ip or "http://" + ip).
     */
    public final void getSingleIpByAsync(final String host, final RequestCallback<String> listener) {
        HttpDnsManager.getInstance().getIpByHostAsync(host, new ResolveCallback() {
            @Override
            public  final void onResolved(String ip) {
                if (TextUtils.isEmpty(ip)) {
                    listener.onException(new NullPointerException("ip is null"));
                    return;
                }
                String ipUrl;
                if (NetworkSettings.getSchemeType() == 0) {
                    if (!ip.startsWith("https://")) {
                        ipUrl = "https://" + ip;
                    } else {
                        ipUrl = ip;
                    }
                } else {
                    if (!ip.startsWith("http://")) {
                        ipUrl = "http://" + ip;
                    } else {
                        ipUrl = ip;
                    }
                }

                listener.onSuccess(ipUrl);
                logger.info("getSingleIpByAsync host success ipUrl={}", ipUrl);
                logger.info("getSingleIpByAsync host success host={}", host);
            }
        });
    }

    public final void start(Context context) {
        // getOptions is read only after init and load have both run on the shared config, so
        // HttpDnsManager receives the options as they stand after loading.
        config.init();
        config.load();
        HttpDnsManager.getInstance().init(context, config.getOptions());
        logger.info("HttpDnsService is start");
    }
}
