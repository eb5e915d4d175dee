/*
 * Result of a subscription command, passed to MessageCallback.onSubscribeResult by
 * SubscribeResultProcessor when getType returns 4105. It exposes the command, response code and
 * content. App key and secret, register id, sdk version and params appear only in toString. The
 * static parser turns a JSON string with an array under a caller-chosen key into SubscribeItem
 * objects, with the caller also naming the id and content keys.
 */
package com.coloros.mcssdk.message;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.coloros.mcssdk.util.LogUtil;

public class SubscribeResultMessage extends BaseMessage {

    private String appKey;
    private String appSecret;
    private String content;
    private String sdkVersion;
    private String registerId;
    private String params;
    private int command;
    /**
     * getResponseCode returns -2 when setResponseCode was never called.
     */
    private int responseCode = -2;


    /**
     * Example: for {"items":[{"id":"a","c":"x"}]} with objKey "items", subscribeIdKey "id" and
     * contentKey "c", the result is one item with subscribeId a and content x.
     */
    public static List<SubscribeItem> parseSubscribeResultList(String message, String objKey, String subscribeIdKey, String contentKey) {
        // Null or empty input gives null rather than an empty list, so callers must check for
        // null.
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        // on a parse error the items read so far are kept
        List<SubscribeItem> list = null;
        JSONArray objArr;
        try {
            // If the text is not a JSON object or has no array under objKey, the exception comes
            // before the list exists, and null is returned.
            JSONObject jsonObj = new JSONObject(message);
            objArr = jsonObj.getJSONArray(objKey);
            list = new ArrayList<>();
            for (int i = 0; i < objArr.length(); i++) {
                JSONObject object = objArr.getJSONObject(i);
                SubscribeItem item = new SubscribeItem();
                // getString throws JSONException when a key is missing, so the loop stops at the
                // first incomplete element.
                item.setContent(object.getString(contentKey));
                item.setSubscribeId(object.getString(subscribeIdKey));
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d("parseToSubscribeResultList--" + list);
        return list;
    }


    public String getContent() {
        return content;
    }

    @Override
    public int getType() {
        return 4105;
    }

    public int getCommand() {
        return command;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        // The app secret prints as *** when set and as null when not, so its value never reaches
        // the log.
        return "type:4105"
                + ",messageID:" + messageId
                + ",taskID:" + taskId
                + ",appPackage:" + appPackage
                + ",appKey:" + appKey
                + ",appSecret:" + (appSecret == null ? null : "***")
                + ",registerID:" + registerId
                + ",sdkVersion:" + sdkVersion
                + ",command:" + command
                + ",params:" + params
                + ",responseCode:" + responseCode
                + ",content:" + content;
    }
}
