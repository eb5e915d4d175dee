/*
 * Turns a seconds-based send timeout into a JSON object and back, under the single key "timeout".
 */
package com.qiyukf.nimlib.sdk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送消息的超时时间配置，以秒计
 */
public class SecondTimeoutConfig implements Serializable {

    private static final String KEY_TIMEOUT = "timeout";

    /**
     * 发送消息的超时时间（秒）
     */
    public int timeout;

    public SecondTimeoutConfig(int timeout) {
        this.timeout = timeout;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TIMEOUT, timeout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Null for a null object or one without a timeout.
     */
    public static SecondTimeoutConfig fromJson(JSONObject json) {
        // An object whose "timeout" value is not a number still yields a config, with timeout 0.
        if (json == null || !json.has(KEY_TIMEOUT)) {
            return null;
        }
        return new SecondTimeoutConfig(json.optInt(KEY_TIMEOUT));
    }
}
