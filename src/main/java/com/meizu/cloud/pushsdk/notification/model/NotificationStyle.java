package com.meizu.cloud.pushsdk.notification.model;

import push.log.PushLogger;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification style, read from the message's "ns" extra. The JSON object is kept as it
 * came and travels in a Parcel as its text.
 */
public class NotificationStyle implements Parcelable {
  private String json;

  NotificationStyle(String json) {
    this.json = json;
  }

  protected NotificationStyle(Parcel in) {
    this.json = in.readString();
  }

  public static NotificationStyle fromJson(JSONObject jsonObject) {
    return new NotificationStyle(jsonObject.toString());
  }

  /**
   * Text that is not a JSON object gives null, so the message keeps no setting.
   */
  public static NotificationStyle fromJsonString(String jsonString) {
    try {
      return fromJson(new JSONObject(jsonString));
    } catch (JSONException e) {
      PushLogger.logError("NotificationStyle", "parse json string error " + e.getMessage());
      return null;
    }
  }

  public static final Creator<NotificationStyle> CREATOR =
      new Creator<NotificationStyle>() {
        @Override
        public NotificationStyle createFromParcel(Parcel in) {
          return new NotificationStyle(in);
        }

        @Override
        public NotificationStyle[] newArray(int size) {
          return new NotificationStyle[size];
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
    return "NotificationStyle{" + json + '}';
  }
}
