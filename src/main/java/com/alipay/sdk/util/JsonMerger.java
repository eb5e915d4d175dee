/*
 * Builds a new object with json1's entries and then json2's, so json2 wins on shared keys:
 * {a:1,b:2} with {b:3} gives {a:1,b:3}. Null inputs are skipped, and a JSONException stops the
 * copying and returns what was already copied.
 */
package com.alipay.sdk.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMerger {

  public static JSONObject merge(JSONObject json1, JSONObject json2) {
    JSONObject jsonObject = new JSONObject();
    try {
      JSONObject[] all = new JSONObject[] {
          json1, json2
      };
      for (int i = 0; i < all.length; i++) {
        if (all[i] != null) {
          Iterator keys = all[i].keys();
           String key;
          while (keys.hasNext()) {
            key = (String) keys.next();
            jsonObject.put(key, all[i].get(key));
          }
        }
      }
    } catch (JSONException e) {
    }
    return jsonObject;
  }
}
