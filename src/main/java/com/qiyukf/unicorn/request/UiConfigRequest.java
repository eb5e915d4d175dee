package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.net.NetworkSettings;
import com.qiyukf.nimlib.net.http.client.HttpClient;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.config.UiConfig;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the customer-service server (NetworkSettings.getServerUrl()). Each call blocks, so
 * run it off the main thread; the callback is called on the calling thread.
 */
public final class UiConfigRequest {

    private static final String PATH_LOG_REPORT = "/webapi/sdk/log/report";

    private static final String PATH_UI_CONFIG = "/webapi/sdk/ui/config";

    /**
     * Fetches the UI theme of the app (template 0 is the app's default). The server answers
     * {"code":200,"result":{"status":1,"color":"#RRGGBB"}}; the parsed UiConfig goes to onSuccess,
     * any other code to onFailed.
     */
    public static void fetch(String appKey, String platform, String packageName, long templateId,
                             RequestCallback<UiConfig> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("appKey", appKey);
            body.put("platform", platform);
            body.put("packageName", packageName);
            body.put("templateId", templateId);
        } catch (JSONException e) {
            callback.onException(e);
            return;
        }
        HttpClient.Response response = HttpClient.post(NetworkSettings.getServerUrl() + PATH_UI_CONFIG, null,
                body.toString());
        if (response.code == -1) {
            callback.onException(new IOException("no answer from " + NetworkSettings.getServerUrl()));
            return;
        }
        if (response.code != 200) {
            callback.onFailed(response.code);
            return;
        }
        try {
            JSONObject json = new JSONObject(response.content);
            int code = json.getInt("code");
            if (code == 200) {
                callback.onSuccess(UiConfig.fromJson(json.getJSONObject("result")));
            } else {
                callback.onFailed(code);
            }
        } catch (JSONException e) {
            callback.onException(e);
        }
    }

    /**
     * Reports the state of a log pulse task: the uploaded file's url and size (empty and 0 when the
     * upload failed), the status and a message. The server answers {"code":200} when it took the
     * report; that code goes to onSuccess, any other code to onFailed.
     */
    public static void reportLogStatus(String url, String uuid, long size, String apiVersion, String status,
                                       String msg, String taskId, RequestCallback<Integer> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("appKey", SdkContext.getAppKey());
            body.put("taskId", taskId);
            body.put("uuid", uuid);
            body.put("url", url);
            body.put("size", size);
            body.put("apiVersion", apiVersion);
            body.put("status", status);
            body.put("msg", msg);
        } catch (JSONException e) {
            callback.onException(e);
            return;
        }
        HttpClient.Response response = HttpClient.post(NetworkSettings.getServerUrl() + PATH_LOG_REPORT, null,
                body.toString());
        if (response.code == -1) {
            callback.onException(new IOException("no answer from " + NetworkSettings.getServerUrl()));
            return;
        }
        if (response.code != 200) {
            callback.onFailed(response.code);
            return;
        }
        try {
            int code = new JSONObject(response.content).getInt("code");
            if (code == 200) {
                callback.onSuccess(code);
            } else {
                callback.onFailed(code);
            }
        } catch (JSONException e) {
            callback.onException(e);
        }
    }
}
