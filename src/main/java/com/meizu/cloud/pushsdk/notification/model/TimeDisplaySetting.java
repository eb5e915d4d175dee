/*
 * Carries the time display setting as JSON text, stored and parcelled by JsonSetting.
 * fromJsonString yields null for text that is not a JSON object, fromJson keeps the object's text,
 * and CREATOR recreates instances from a Parcel.
 */
package com.meizu.cloud.pushsdk.notification.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Time display setting, read from the message's "ts" extra.
 */
public class TimeDisplaySetting extends JsonSetting {
  TimeDisplaySetting(String json) {
    super(json);
  }

  protected TimeDisplaySetting(Parcel in) {
    super(in);
  }

  public static TimeDisplaySetting fromJson(JSONObject jsonObject) {
    // Stores jsonObject.toString(), the compact form, so spacing may differ from the text that was
    // parsed.
    return new TimeDisplaySetting(jsonObject.toString());
  }

  public static TimeDisplaySetting fromJsonString(String jsonString) {
    JSONObject jsonObject = parse("TimeDisplaySetting", jsonString);
    return jsonObject == null ? null : fromJson(jsonObject);
  }

  public static final Creator<TimeDisplaySetting> CREATOR =
      new Creator<TimeDisplaySetting>() {
        @Override
        public TimeDisplaySetting createFromParcel(Parcel in) {
          return new TimeDisplaySetting(in);
        }

        @Override
        public TimeDisplaySetting[] newArray(int size) {
          return new TimeDisplaySetting[size];
        }
      };
}
