package app.analytics.util;

import android.text.TextUtils;

import app.config.AppContext;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The extra fields of UT log lines, and the device id they may carry.
 */
public class ExtraConfig {

  /**
   * A JSON object's string values by key; null for empty or malformed JSON.
   */
  public static Map<String, String> parseExtras(String json) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try {
      JSONObject object = new JSONObject(json);
      Map<String, String> extras = new HashMap<String, String>();
      Iterator<String> keys = object.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        extras.put(key, object.optString(key));
      }
      return extras;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * The UT device id (PushClient's), or null before the UT context is set.
   */
  public static String getDeviceId() {
    if (AppContext.getContext() == null) {
      return null;
    }
    return PushClient.getDeviceId(AppContext.getContext());
  }
}
