package com.meizu.cloud.pushsdk.notification.model;

import push.log.PushLogger;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A setting read from one of the message's JSON extras. The JSON object is kept as it came and
 * travels in a Parcel as its text.
 */
abstract class JsonSetting implements Parcelable {
  private final String json;

  JsonSetting(String json) {
    this.json = json;
  }

  JsonSetting(Parcel in) {
    this.json = in.readString();
  }

  /**
   * Text that is not a JSON object gives null, so the message keeps no setting.
   */
  static JSONObject parse(String tag, String jsonString) {
    try {
      return new JSONObject(jsonString);
    } catch (JSONException e) {
      PushLogger.logError(tag, "parse json string error " + e.getMessage());
      return null;
    }
  }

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
    return getClass().getSimpleName() + "{" + json + '}';
  }
}
