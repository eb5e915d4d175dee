package com.meizu.cloud.pushsdk.notification.model;

import push.log.PushLogger;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Time display setting, read from the message's "ts" extra. The JSON object is kept as it
 * came and travels in a Parcel as its text.
 */
public class TimeDisplaySetting implements Parcelable {
  private String json;

  TimeDisplaySetting(String json) {
    this.json = json;
  }

  protected TimeDisplaySetting(Parcel in) {
    this.json = in.readString();
  }

  public static TimeDisplaySetting fromJson(JSONObject jsonObject) {
    return new TimeDisplaySetting(jsonObject.toString());
  }

  /**
   * Text that is not a JSON object gives null, so the message keeps no setting.
   */
  public static TimeDisplaySetting fromJsonString(String jsonString) {
    try {
      return fromJson(new JSONObject(jsonString));
    } catch (JSONException e) {
      PushLogger.logError("TimeDisplaySetting", "parse json string error " + e.getMessage());
      return null;
    }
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
    return "TimeDisplaySetting{" + json + '}';
  }
}
