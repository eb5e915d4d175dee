package com.meizu.cloud.pushsdk.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Activity video setting, read from the message's "acts" extra. The JSON object is kept as it
 * came and travels in a Parcel as its text.
 */
public class ActVideoSetting implements Parcelable {
  private String json;

  ActVideoSetting(String json) {
    this.json = json;
  }

  protected ActVideoSetting(Parcel in) {
    this.json = in.readString();
  }

  public static ActVideoSetting fromJson(JSONObject jsonObject) {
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

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(json);
  }

  @Override
  public String toString() {
    return "ActVideoSetting{" + json + '}';
  }
}
