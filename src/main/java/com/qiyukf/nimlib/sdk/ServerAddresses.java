package com.qiyukf.nimlib.sdk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器地址配置：points the SDK at other servers than its own, for example at a private
 * deployment or at this machine. An address left null keeps the SDK's own.
 */
public class ServerAddresses implements Serializable {

    private static final String KEY_NOS_UPLOAD = "nos_upload";
    private static final String KEY_MSG_REPORT = "msg_report";
    private static final String KEY_TEST = "test";
    private static final String KEY_PRE_RELEASE = "pre_release";

    /**
     * 文件上传服务器地址，例如 "http://127.0.0.1:8090"
     */
    public String nosUpload;

    /**
     * 消息接收时间上报地址
     */
    public String msgReport;

    /**
     * 是否为测试环境
     */
    public boolean test;

    /**
     * 是否为预发布环境
     */
    public boolean preRelease;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(KEY_NOS_UPLOAD, nosUpload);
            json.putOpt(KEY_MSG_REPORT, msgReport);
            json.put(KEY_TEST, test);
            json.put(KEY_PRE_RELEASE, preRelease);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Null for a null object.
     */
    public static ServerAddresses fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ServerAddresses addresses = new ServerAddresses();
        addresses.nosUpload = json.optString(KEY_NOS_UPLOAD, null);
        addresses.msgReport = json.optString(KEY_MSG_REPORT, null);
        addresses.test = json.optBoolean(KEY_TEST, false);
        addresses.preRelease = json.optBoolean(KEY_PRE_RELEASE, false);
        return addresses;
    }
}
