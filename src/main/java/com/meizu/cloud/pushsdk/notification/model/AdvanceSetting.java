/*
 * Wraps the JSON text of the advanced notification setting, which JsonSetting stores and parcels.
 * fromJsonString parses first and returns null when the text is not a JSON object; CREATOR
 * rebuilds instances from a Parcel.
 */
package com.meizu.cloud.pushsdk.notification.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Advanced notification settings, read from the message's "as" extra.
 */
public class AdvanceSetting extends JsonSetting {
  AdvanceSetting(String json) {
    super(json);
  }

  protected AdvanceSetting(Parcel in) {
    super(in);
  }

  public static AdvanceSetting fromJson(JSONObject jsonObject) {
    return new AdvanceSetting(jsonObject.toString());
  }

  public static AdvanceSetting fromJsonString(String jsonString) {
    JSONObject jsonObject = parse("AdvanceSetting", jsonString);
    // The parsed object is turned back into text, so the kept string is JSONObject's own form, not
    // the input text.
    return jsonObject == null ? null : fromJson(jsonObject);
  }

  public static final Creator<AdvanceSetting> CREATOR =
      new Creator<AdvanceSetting>() {
        @Override
        public AdvanceSetting createFromParcel(Parcel in) {
          return new AdvanceSetting(in);
        }

        @Override
        public AdvanceSetting[] newArray(int size) {
          return new AdvanceSetting[size];
        }
      };
}
