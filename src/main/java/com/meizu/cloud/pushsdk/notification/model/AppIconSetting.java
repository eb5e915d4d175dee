/*
 * Holds the app icon setting as JSON text, kept and parcelled by JsonSetting. fromJsonString gives
 * null for text that is not a JSON object, fromJson stores the object's text, and CREATOR restores
 * an instance from a Parcel.
 */
package com.meizu.cloud.pushsdk.notification.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * App icon setting, read from the message's "is" extra.
 */
public class AppIconSetting extends JsonSetting {
  AppIconSetting(String json) {
    super(json);
  }

  protected AppIconSetting(Parcel in) {
    // Relies on JsonSetting reading back the one string its writeToParcel wrote.
    super(in);
  }

  public static AppIconSetting fromJson(JSONObject jsonObject) {
    return new AppIconSetting(jsonObject.toString());
  }

  public static AppIconSetting fromJsonString(String jsonString) {
    JSONObject jsonObject = parse("AppIconSetting", jsonString);
    return jsonObject == null ? null : fromJson(jsonObject);
  }

  public static final Creator<AppIconSetting> CREATOR =
      new Creator<AppIconSetting>() {
        @Override
        public AppIconSetting createFromParcel(Parcel in) {
          return new AppIconSetting(in);
        }

        @Override
        public AppIconSetting[] newArray(int size) {
          return new AppIconSetting[size];
        }
      };
}
