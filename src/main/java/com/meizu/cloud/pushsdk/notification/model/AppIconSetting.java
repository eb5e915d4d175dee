package com.meizu.cloud.pushsdk.notification.model;

import push.log.PushLogger;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App icon setting, read from the message's "is" extra. The JSON object is kept as it
 * came and travels in a Parcel as its text.
 */
public class AppIconSetting implements Parcelable {
  private String json;

  AppIconSetting(String json) {
    this.json = json;
  }

  protected AppIconSetting(Parcel in) {
    this.json = in.readString();
  }

  public static AppIconSetting fromJson(JSONObject jsonObject) {
    return new AppIconSetting(jsonObject.toString());
  }

  /**
   * Text that is not a JSON object gives null, so the message keeps no setting.
   */
  public static AppIconSetting fromJsonString(String jsonString) {
    try {
      return fromJson(new JSONObject(jsonString));
    } catch (JSONException e) {
      PushLogger.logError("AppIconSetting", "parse json string error " + e.getMessage());
      return null;
    }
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
    return "AppIconSetting{" + json + '}';
  }
}
