package com.qiyukf.nimlib.sdk.msg.attachment;

import com.qiyukf.nimlib.util.JsonHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * A notification that may carry an extension: the "attach" text of the notification data, a JSON
 * object, read into a map.
 */
public class NotificationAttachmentWithExtension extends NotificationAttachment {

    private Map<String, Object> extension;

    public void parse(JSONObject attach) {
        JSONObject ext = JsonHelper.parseObject(JsonHelper.getString(attach, "attach"));
        if (ext == null) {
            return;
        }
        extension = new HashMap<>();
        Iterator<String> keys = ext.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            extension.put(key, ext.opt(key));
        }
    }

    /**
     * Null when the notification carried no extension.
     */
    public Map<String, Object> getExtension() {
        return extension;
    }
}
