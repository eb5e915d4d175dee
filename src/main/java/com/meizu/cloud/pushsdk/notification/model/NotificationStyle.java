/*
 * Keeps the notification style as JSON text in JsonSetting, which also writes it to a Parcel.
 * fromJsonString returns null when parsing fails, fromJson stores the object's text, and CREATOR
 * rebuilds an instance from a Parcel.
 */
package com.meizu.cloud.pushsdk.notification.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Notification style, read from the message's "ns" extra.
 */
public class NotificationStyle extends JsonSetting {
  NotificationStyle(String json) {
    super(json);
  }

  protected NotificationStyle(Parcel in) {
    super(in);
  }

  public static NotificationStyle fromJson(JSONObject jsonObject) {
    return new NotificationStyle(jsonObject.toString());
  }

  public static NotificationStyle fromJsonString(String jsonString) {
    JSONObject jsonObject = parse("NotificationStyle", jsonString);
    // A parse failure is logged under the NotificationStyle tag before null is returned.
    return jsonObject == null ? null : fromJson(jsonObject);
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
}
