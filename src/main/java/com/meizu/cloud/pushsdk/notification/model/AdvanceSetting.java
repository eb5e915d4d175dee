package com.meizu.cloud.pushsdk.notification.model;

import push.log.PushLogger;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Advanced notification settings, read from the message's "as" extra. The JSON object is kept as it
 * came and travels in a Parcel as its text.
 */
public class AdvanceSetting implements Parcelable {
  private String json;

  AdvanceSetting(String json) {
    this.json = json;
  }

  protected AdvanceSetting(Parcel in) {
    this.json = in.readString();
  }

  public static AdvanceSetting fromJson(JSONObject jsonObject) {
    return new AdvanceSetting(jsonObject.toString());
  }

  /**
   * Text that is not a JSON object gives null, so the message keeps no setting.
   */
  public static AdvanceSetting fromJsonString(String jsonString) {
    try {
      return fromJson(new JSONObject(jsonString));
    } catch (JSONException e) {
      PushLogger.logError("AdvanceSetting", "parse json string error " + e.getMessage());
      return null;
    }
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
    return "AdvanceSetting{" + json + '}';
  }
}
