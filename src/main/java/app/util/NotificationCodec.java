/*
 * Converts a push message to and from a JSON object with three fields. Either direction logs and
 * returns null when the JSON step fails. Decoding does not fail on missing fields; it fills them
 * with defaults instead.
 */
package app.util;

import app.push.client.model.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON form of a notification message in the "notification_v1" extra:
 * {"notify_id":…,"type":…,"content":…}.
 */
public final class NotificationCodec {

    public static String encode(PushMessage message) {
        if (message == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("notify_id", message.getNotifyId());
            json.put("type", message.getType());
            json.put("content", message.getContent());
            return json.toString();
        } catch (JSONException e) {
            DebugConfig.logException("NotificationCodec", "encode error", e);
            return null;
        }
    }

    /**
     * Null when the text is not a JSON object.
     */
    public static PushMessage decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // A missing type becomes 0 and a missing content stays null, so only malformed text
            // makes decode fail.
            PushMessage message = new PushMessage(json.optInt("type"), json.optString("content", null));
            // A missing notify_id becomes -1; for example, {"type":2} decodes to type 2, null
            // content and id -1.
            message.setNotifyId(json.optLong("notify_id", -1));
            return message;
        } catch (JSONException e) {
            DebugConfig.logException("NotificationCodec", "decode error", e);
            return null;
        }
    }
}
