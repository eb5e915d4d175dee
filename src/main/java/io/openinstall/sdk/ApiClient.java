/*
 * Builds HTTPS request URLs and form-encoded strings, then sends POST requests through one shared
 * HttpRequester. Each public call picks the API or stats host through buildUrl and encodes its own
 * parameters with buildQuery. It then attaches the common device parameters from buildCommonParams
 * as the URL query. The common parameters are cached in cachedParams after the first call, and
 * only the installation id and timestamp are refreshed, so every call returns and mutates the same
 * map object.
 */
package io.openinstall.sdk;

import android.text.TextUtils;

import com.fm.openinstall.Configuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiClient {
    private final AppComponents components;
    private final HttpRequester httpClient;
    private final ParamEncoder encoder = new UrlEncoder();
    private static ApiClient instance;

    private ApiClient(AppComponents components) {
        this.components = components;
        this.httpClient = new HttpRequester();
    }

    /**
     * Joins entries into key=value pairs separated by '&', encoding each key and value with the
     * UrlEncoder. A pair is skipped when its key or value is null or encodes to empty, and values
     * that are neither String nor List are dropped. A List yields one pair per element under the
     * same key. Null input gives an empty string. Example: {a="1", b=["x","y"]} gives a=1&b=x&b=y,
     * with entry order decided by the HashMap.
     */
    private String buildQuery(Map<String, ?> params) {
        if (params == null) return "";
        Map<String, Object> safeParams = new HashMap<>(params);
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : safeParams.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key == null || value == null) continue;
            String encodedKey = encoder.encodeKey(key);
            if (TextUtils.isEmpty(encodedKey)) continue;
            if (value instanceof String) {
                String encodedValue = encoder.encodeValue((String) value);
                if (TextUtils.isEmpty(encodedValue)) continue;
                query.append(encodedKey).append("=").append(encodedValue).append("&");
            } else if (value instanceof List) {
                @SuppressWarnings("unchecked")
                List<String> list = (List<String>) value;
                for (String s : list) {
                    String encodedValue = encoder.encodeValue(s);
                    if (TextUtils.isEmpty(encodedValue)) continue;
                    query.append(encodedKey).append("=").append(encodedValue).append("&");
                }
            }
        }
        // Removes the trailing '&' left after the last appended pair.
        if (query.length() > 0) {
            query.setLength(query.length() - 1);
        }
        return query.toString();
    }

    /**
     * Lazily creates the single instance; the components passed on any later call are ignored.
     */
    public static ApiClient getInstance(AppComponents components) {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(components);
                }
            }
        }
        return instance;
    }

    /**
     * Sends a batch of serialized events as a text/plain body to the stats host, with the common
     * parameters as the query.
     */
    public ApiResult reportStats(String batch) {
        String url = buildUrl(true, "stats/events");
        return post(url, buildCommonParams(), batch, true);
    }

    /**
     * The query map becomes the URL query string and batch becomes the UTF-8 body, so batch must
     * not be null. When changeHeaders is set, content-type and content-length are set explicitly,
     * the length being the UTF-8 byte count rather than the character count. Otherwise an empty
     * header map is passed.
     */
    public ApiResult post(String url, Map<String, ?> query, String batch, boolean changeHeaders) {
        String queryStr = buildQuery(query);
        byte[] bytes = batch.getBytes(Charsets.UTF_8);
        HashMap<String, String> headers = new HashMap<>();
        if (changeHeaders) {
            headers.put("content-type", "text/plain;charset=utf-8");
            headers.put("content-length", String.valueOf(bytes.length));
        }
        return httpClient.post(url, queryStr, bytes, headers);
    }

    /**
     * Sends the init parameters as a form-encoded body to the API host.
     */
    public ApiResult init(Map<String, ?> params) {
        String url = buildUrl(false, "init");
        String body = buildQuery(params);
        return post(url, buildCommonParams(), body, false);
    }

    protected Map<String, Object> buildCommonParams() {
        DeviceInfo deviceInfo = components.getDeviceInfo();
        ConfigData config = components.getConfig();
        PersistentStore idProvider = components.getIdProvider();
        Configuration sdkConfig = SdkSession.getInstance().getConfiguration();
        String appKey = SdkSession.getInstance().getAppKey();
        // Static device fields are gathered only once per client. A serial number or Android id
        // set in the SDK Configuration takes precedence over the device value, and the device
        // serial is included only when the session's enabled flag is set.
        if (cachedParams == null) {
            cachedParams = new HashMap<>();
            if (Configuration.isPresent(sdkConfig.getSerialNumber())) {
                cachedParams.put("sN", sdkConfig.getSerialNumber());
            } else {
                if (SdkSession.getInstance().getEnabledFlag()) {
                    cachedParams.put("sN", deviceInfo.getSerialNumber());
                }
            }
            if (Configuration.isPresent(sdkConfig.getAndroidId())) {
                cachedParams.put("andI", sdkConfig.getAndroidId());
            } else {
                cachedParams.put("andI", deviceInfo.getAndroidId());
            }
            cachedParams.put("Pk", deviceInfo.getPackageName());
            cachedParams.put("cF", deviceInfo.getSignatureHash());
            cachedParams.put("ver", deviceInfo.getBuildDisplay());
            cachedParams.put("verI", String.valueOf(deviceInfo.getVersionCode()));
            cachedParams.put("apV", "2.7.0");
        }
        // Prefers the config token and falls back to the id stored for the current app key.
        String installationId = TextUtils.isEmpty(config.getToken()) ? idProvider.read(appKey) : config.getToken();
        cachedParams.put("iI", installationId);
        cachedParams.put("ts", String.valueOf(System.currentTimeMillis()));
        return cachedParams;
    }

    protected String buildUrl(boolean stats, String op) {
        String appKey = SdkSession.getInstance().getAppKey();
        String format = "https://%s/api/%s/android/%s/%s";
        return String.format(format, stats ? HostConfig.getStatHost() : HostConfig.getApiHost(), "v2_5", appKey, op);
    }

    /**
     * Sends the wakeup parameters as a form-encoded body to the API host's decode endpoint.
     */
    public ApiResult decodeWakeupUrl(Map<String, ?> params) {
        String url = buildUrl(false, "decode-wakeup-url");
        String body = buildQuery(params);
        return post(url, buildCommonParams(), body, false);
    }

    /**
     * Sends the wakeup parameters as a form-encoded body to the stats host.
     */
    public ApiResult reportWakeup(Map<String, ?> params) {
        String url = buildUrl(true, "stats/wakeup");
        String query = buildQuery(params);
        return post(url, buildCommonParams(), query, false);
    }

    /**
     * Returned to callers without copying, so later calls overwrite the map a caller already
     * holds.
     */
    protected Map<String, Object> cachedParams;
}
