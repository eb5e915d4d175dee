/*
 * Extends MessageV3 with an acts video setting. fromMessageV3 copies every MessageV3 field into a
 * new MessageV4, then parses the stored raw JSON again for data.extra.acts, which V3 parsing
 * ignores. The parcel layout is the V3 layout with actVideoSetting appended, and its own CREATOR
 * makes unmarshalling produce a MessageV4.
 */
package com.meizu.cloud.pushsdk.handler;

import push.log.PushLogger;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.notification.model.ActVideoSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageV4 extends MessageV3 {
  private ActVideoSetting actVideoSetting;

  public MessageV4(Parcel in) {
    // super(in) consumes every V3 field first, which leaves the parcel at the field that
    // writeToParcel appends last.
    super(in);
    actVideoSetting = in.readParcelable(ActVideoSetting.class.getClassLoader());
  }

  public MessageV4() {}

  public static MessageV4 fromMessageV3(MessageV3 messageV3) {
    MessageV4 messageV4 = new MessageV4();
    messageV4.setTaskId(messageV3.getTaskId());
    messageV4.setSeqId(messageV3.getSeqId());
    messageV4.setDeviceId(messageV3.getDeviceId());
    messageV4.setTitle(messageV3.getTitle());
    messageV4.setContent(messageV3.getContent());
    messageV4.setPackageName(messageV3.getPackageName());
    messageV4.setClickType(messageV3.getClickType());
    messageV4.setDiscard(messageV3.isDiscard());
    messageV4.setActivity(messageV3.getActivity());
    messageV4.setWebUrl(messageV3.getWebUrl());
    messageV4.setUriPackageName(messageV3.getUriPackageName());
    messageV4.setUploadDataPackageName(messageV3.getUploadDataPackageName());
    messageV4.setPushTimestamp(messageV3.getPushTimestamp());
    // The map object itself is shared with the source message, not copied.
    messageV4.setParamsMap(messageV3.getParamsMap());
    messageV4.setThroughMessage(messageV3.getThroughMessage());
    messageV4.setNotificationMessage(messageV3.getNotificationMessage());
    messageV4.setAdvanceSetting(messageV3.getAdvanceSetting());
    messageV4.setAppIconSetting(messageV3.getAppIconSetting());
    messageV4.setNotificationStyle(messageV3.getNotificationStyle());
    messageV4.setTimeDisplaySetting(messageV3.getTimeDisplaySetting());
    // Without raw text, as from fromV2Message, the acts setting stays null.
    if (!TextUtils.isEmpty(messageV3.getNotificationMessage())) {
      // A parse failure is only logged; the copied fields are kept and actVideoSetting stays null.
      try {
        JSONObject jsonObject =
            new JSONObject(messageV3.getNotificationMessage()).getJSONObject("data");
        if (!jsonObject.isNull("extra")) {
          JSONObject extraJson = jsonObject.getJSONObject("extra");
          if (!extraJson.isNull("acts")) {
            ActVideoSetting actVideoSetting =
                ActVideoSetting.fromJson(extraJson.getJSONObject("acts"));
            messageV4.setActVideoSetting(actVideoSetting);
          }
        }
      } catch (JSONException e) {
        PushLogger.logInfo("MessageV4", "parse messageV4 error " + e.getMessage());
      }
    }
    PushLogger.logError("MessageV4", "MessageV4 " + messageV4);
    return messageV4;
  }

  /**
   * Typed as a creator of MessageV3 but builds MessageV4 objects. Android looks up CREATOR on the
   * class recorded in the parcel, so a written MessageV4 comes back as one.
   */
  public static final Parcelable.Creator<MessageV3> CREATOR =
      new Parcelable.Creator<MessageV3>() {
        @Override
        public MessageV4 createFromParcel(Parcel in) {
          return new MessageV4(in);
        }

        @Override
        public MessageV4[] newArray(int size) {
          return new MessageV4[size];
        }
      };

  public ActVideoSetting getActVideoSetting() {
    return actVideoSetting;
  }

  public void setActVideoSetting(ActVideoSetting actVideoSetting) {
    this.actVideoSetting = actVideoSetting;
  }

  @Override
  public String toString() {
    return "MessageV4{" + "actVideoSetting=" + actVideoSetting + '}' + super.toString();
  }

  @Override
  public void writeToParcel(Parcel in, int flags) {
    // The parent writes first and the extra field last, matching the order the Parcel constructor
    // reads them in.
    super.writeToParcel(in, flags);
    in.writeParcelable(actVideoSetting, flags);
  }
}
