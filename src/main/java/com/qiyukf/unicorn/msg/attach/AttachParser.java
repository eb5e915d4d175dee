package com.qiyukf.unicorn.msg.attach;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a message's attachment text back into its attachment. A file's text is a JSON object
 * with its "url" and optionally "name", "size", "path" and "expire"; any other text gives null.
 */
public final class AttachParser {

    public static MsgAttachment parseAttachStr(String attach) {
        if (TextUtils.isEmpty(attach)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(attach);
            if (!json.has("url")) {
                return null;
            }
            FileAttachment file = new FileAttachment();
            file.setUrl(json.getString("url"));
            file.setDisplayName(json.optString("name", null));
            file.setSize(json.optLong("size"));
            file.setPath(json.optString("path", null));
            file.setExpire(json.optLong("expire"));
            return file;
        } catch (JSONException e) {
            return null;
        }
    }
}
