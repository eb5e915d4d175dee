/*
 * Wraps the JSON text of the activity video setting, which JsonSetting stores and carries through
 * a Parcel. fromJson keeps the object's text form, and CREATOR rebuilds instances from a Parcel.
 */
package com.meizu.cloud.pushsdk.notification.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Activity video setting, read from the message's "acts" extra.
 */
public class ActVideoSetting extends JsonSetting {
  ActVideoSetting(String json) {
    super(json);
  }

  protected ActVideoSetting(Parcel in) {
    super(in);
  }

  public static ActVideoSetting fromJson(JSONObject jsonObject) {
    // A null object throws NullPointerException here.
    return new ActVideoSetting(jsonObject.toString());
  }

  public static final Creator<ActVideoSetting> CREATOR =
      new Creator<ActVideoSetting>() {
        @Override
        public ActVideoSetting createFromParcel(Parcel in) {
          return new ActVideoSetting(in);
        }

        @Override
        public ActVideoSetting[] newArray(int size) {
          return new ActVideoSetting[size];
        }
      };
}
