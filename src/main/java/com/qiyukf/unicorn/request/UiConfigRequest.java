package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.net.NetworkSettings;
import com.qiyukf.nimlib.net.http.client.HttpClient;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.config.UiConfig;
import com.qiyukf.unicorn.model.CustomEmoji;
import com.qiyukf.unicorn.model.InquiryForm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the customer-service server (NetworkSettings.getServerUrl()). Each call blocks, so
 * run it off the main thread; the callback is called on the calling thread.
 */
public final class UiConfigRequest {

    private static final String PATH_LOG_REPORT = "/webapi/sdk/log/report";

    private static final String PATH_UI_CONFIG = "/webapi/sdk/ui/config";

    private static final String PATH_INQUIRY_FORM = "/webapi/sdk/inquiry/form";

    private static final String PATH_INQUIRY_FORM_SUBMIT = "/webapi/sdk/inquiry/form/submit";

    private static final String PATH_EMOJI_MAPPING = "/webapi/sdk/emoji/mapping";

    /**
     * Fetches the UI theme of the app (template 0 is the app's default). The server answers
     * {"code":200,"result":{"status":1,"color":"#RRGGBB"}}; the parsed UiConfig goes to onSuccess,
     * any other code to onFailed.
     */
    public static void fetch(String appKey, String platform, String packageName, long templateId,
                             RequestCallback<UiConfig> callback) {
        JSONObject json = post(PATH_UI_CONFIG, callback, "appKey", appKey, "platform", platform,
                "packageName", packageName, "templateId", templateId);
        if (json == null) {
            return;
        }
        try {
            callback.onSuccess(UiConfig.fromJson(json.getJSONObject("result")));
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
        JSONObject json = post(PATH_LOG_REPORT, callback, "appKey", SdkContext.getAppKey(), "taskId", taskId,
                "uuid", uuid, "url", url, "size", size, "apiVersion", apiVersion, "status", status, "msg", msg);
        if (json != null) {
            callback.onSuccess(200);
        }
    }

    /**
     * Fetches the inquiry form of that id. The server answers {"code":200,"result":{"id":..,
     * "title":..,"fields":[{"id":..,"name":..}]}}; the parsed form goes to onSuccess.
     */
    public static void requestInquiryForm(String appKey, long formId, RequestCallback<InquiryForm> callback) {
        JSONObject json = post(PATH_INQUIRY_FORM, callback, "appKey", appKey, "formId", formId);
        if (json != null) {
            callback.onSuccess(InquiryForm.fromJson(json.optJSONObject("result")));
        }
    }

    /**
     * Sends the visitor's answers to an inquiry form (field id to text) for the session's
     * exchange. The server's code 200 goes to onSuccess.
     */
    public static void submitInquiryForm(String appKey, String exchange, long formId, JSONObject answers,
                                         RequestCallback<Integer> callback) {
        JSONObject json = post(PATH_INQUIRY_FORM_SUBMIT, callback, "appKey", appKey, "exchange", exchange,
                "formId", formId, "answers", answers);
        if (json != null) {
            callback.onSuccess(200);
        }
    }

    /**
     * Fetches the app's custom emoji: {"code":200,"result":[{"tag":"[:name]","url":..}]}.
     */
    public static void requestCustomEmojiMapping(RequestCallback<List<CustomEmoji>> callback) {
        JSONObject json = post(PATH_EMOJI_MAPPING, callback, "appKey", Unicorn2.getAppKey());
        if (json != null) {
            List<CustomEmoji> list = new ArrayList<>();
            JSONArray array = json.optJSONArray("result");
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(CustomEmoji.fromJson(array.optJSONObject(i)));
            }
            callback.onSuccess(list);
        }
    }

    /**
     * Posts the key/value pairs as a JSON body. Returns the answer when its code is 200; else
     * tells the callback (onFailed with the HTTP or answer code, onException when there is no
     * answer or it is not JSON) and returns null.
     */
    private static JSONObject post(String path, RequestCallback<?> callback, Object... keyValues) {
        try {
            JSONObject body = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.put((String) keyValues[i], keyValues[i + 1]);
            }
            HttpClient.Response response = HttpClient.post(NetworkSettings.getServerUrl() + path, null,
                    body.toString());
            if (response.code == -1) {
                callback.onException(new IOException("no answer from " + NetworkSettings.getServerUrl()));
                return null;
            }
            if (response.code != 200) {
                callback.onFailed(response.code);
                return null;
            }
            JSONObject json = new JSONObject(response.content);
            int code = json.getInt("code");
            if (code != 200) {
                callback.onFailed(code);
                return null;
            }
            return json;
        } catch (JSONException e) {
            callback.onException(e);
            return null;
        }
    }
}
