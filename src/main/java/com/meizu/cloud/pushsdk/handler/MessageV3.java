/*
 * Holds one push message and builds it from several sources. parseFromJson reads a JSON payload's
 * data object, and createWithSeqId and createFromParts add the sequence id, upload package and
 * arrival time on top of it. fromV2Message converts an MPushMessage whose extras carry settings as
 * JSON strings. Because the class is Parcelable, writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, and MessageV4 appends one more field after them.
 * Fields that no source sets stay null, false or 0.
 */
package com.meizu.cloud.pushsdk.handler;

import push.log.PushLogger;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AppIconSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.TimeDisplaySetting;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageV3 implements Parcelable {
  private String taskId;
  private String seqId;
  private String deviceId;
  private String title;
  private String content;
  private String packageName;
  private int clickType;
  private boolean isDiscard;
  private String activity;
  private String webUrl;
  private String uriPackageName;
  private String uploadDataPackageName;
  private String pushTimestamp;
  /**
   * Starts as an empty map, but setParamsMap and the Parcel constructor replace it with whatever
   * they are given.
   */
  private Map<String, String> paramsMap = new HashMap<String, String>();
  private String throughMessage;
  /**
   * Holds the raw JSON text that parseFromJson received; MessageV4.fromMessageV3 parses it again
   * for the acts setting.
   */
  private String notificationMessage;
  private AdvanceSetting advanceSetting;
  private AppIconSetting appIconSetting;
  private NotificationStyle notificationStyle;
  private TimeDisplaySetting timeDisplaySetting;

  /**
   * Reads fields in exactly the order writeToParcel writes them. Any change here must be mirrored
   * there, and in MessageV4, which reads its own field after this constructor returns.
   */
  public MessageV3(Parcel in) {
    this.taskId = in.readString();
    this.seqId = in.readString();
    this.deviceId = in.readString();
    this.title = in.readString();
    this.content = in.readString();
    this.packageName = in.readString();
    this.clickType = in.readInt();
    // The flag travels as one byte, 1 for true and 0 for false.
    this.isDiscard = in.readByte() != 0;
    this.activity = in.readString();
    this.webUrl = in.readString();
    this.uriPackageName = in.readString();
    this.uploadDataPackageName = in.readString();
    this.pushTimestamp = in.readString();
    // readHashMap returns an untyped map, so the String keys and values depend on writeToParcel
    // having written paramsMap.
    this.paramsMap = in.readHashMap(getClass().getClassLoader());
    this.throughMessage = in.readString();
    this.notificationMessage = in.readString();
    // Each nested setting is loaded with its own class's loader, and a null written by
    // writeParcelable comes back as null.
    this.advanceSetting = in.readParcelable(AdvanceSetting.class.getClassLoader());
    this.appIconSetting = in.readParcelable(AppIconSetting.class.getClassLoader());
    this.notificationStyle = in.readParcelable(NotificationStyle.class.getClassLoader());
    this.timeDisplaySetting = in.readParcelable(TimeDisplaySetting.class.getClassLoader());
  }

  public MessageV3() {}

  /**
   * An empty object yields an empty map. The catch sits outside the loop, so if getString throws,
   * the returned map holds only the keys copied before the failure.
   */
  public static Map<String, String> jsonToMap(JSONObject jsonObject) {
    Map<String, String> map = new HashMap();
    try {
      Iterator<String> iterator = jsonObject.keys();
      while (iterator.hasNext()) {
        String key = (String) iterator.next();
        String value = jsonObject.getString(key);
        map.put(key, value);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return map;
  }

  /**
   * Parses as parseFromJson does, then sets seqId, which parsing never fills.
   */
  public static MessageV3 createWithSeqId(
      String packageName, String deviceId, String taskId, String seqId, String throughMessage) {
    MessageV3 messageV3 = parseFromJson(packageName, deviceId, taskId, throughMessage);
    messageV3.setSeqId(seqId);
    return messageV3;
  }

  /**
   * V2 settings arrive as strings in the extra map and go through each setting's fromJsonString,
   * unlike the nested JSON objects that parseFromJson reads. The upload package is the receiving
   * package, and seqId, pushTimestamp and notificationMessage stay unset.
   */
  public static MessageV3 fromV2Message(
      String packageName, String deviceId, String taskId, MPushMessage message) {
    PushLogger.logInfo("Message_V3", "V2 message " + message);
    MessageV3 messageV3 = new MessageV3();
    messageV3.setPackageName(packageName);
    messageV3.setUploadDataPackageName(packageName);
    messageV3.setDeviceId(deviceId);
    messageV3.setTaskId(taskId);
    messageV3.setTitle(message.getTitle());
    messageV3.setContent(message.getContent());
    // Only the exact string "true" sets discard; "TRUE", null or any other value leaves it false.
    messageV3.setDiscard("true".equals(message.getIsDiscard()));
    messageV3.setClickType(Integer.valueOf(message.getClickType()));
    Map<String, String> extraMap = message.getExtra();
    // Each entry matches at most one of the keys below, and unknown keys are ignored.
    for (Map.Entry entry : extraMap.entrySet()) {
      String key = (String) entry.getKey();
      String value = (String) entry.getValue();
      if ("activity".equals(key)) {
        messageV3.setActivity(value);
      }
      if ("url".equals(key)) {
        messageV3.setWebUrl(value);
      }
      if ("pk".equals(key)) {
        messageV3.setUriPackageName(value);
      }
      if ("ns".equals(key)) {
        messageV3.setNotificationStyle(NotificationStyle.fromJsonString(value));
      }
      if ("as".equals(key)) {
        messageV3.setAdvanceSetting(AdvanceSetting.fromJsonString(value));
      }
      if ("is".equals(key)) {
        messageV3.setAppIconSetting(AppIconSetting.fromJsonString(value));
      }
      if ("ts".equals(key)) {
        messageV3.setTimeDisplaySetting(TimeDisplaySetting.fromJsonString(value));
      }
    }
    // Params come from the V2 message's own params, not from the extra map.
    messageV3.setParamsMap(message.getParams());
    PushLogger.logError("Message_V3", "parase V2 message to V3 message " + messageV3);
    return messageV3;
  }

  /**
   * Expects input shaped like {"data":{"title":...,"extra":{...}}}. The raw text and the three ids
   * are set before parsing, so a payload that fails to parse still returns a message that carries
   * them.
   */
  public static MessageV3 parseFromJson(
      String packageName, String deviceId, String taskId, String inputMessage) {
    MessageV3 messageV3 = new MessageV3();
    messageV3.setNotificationMessage(inputMessage);
    messageV3.setTaskId(taskId);
    messageV3.setDeviceId(deviceId);
    messageV3.setPackageName(packageName);
    try {
      // Input that is not JSON, or that has no data object, throws here, and the message is
      // returned with only the four fields set above.
      JSONObject jsonObject = new JSONObject(inputMessage).getJSONObject("data");
      // isNull is true both for a missing key and for JSON null, so either case skips the field
      // and keeps its default.
      if (!jsonObject.isNull("title")) {
        messageV3.setTitle(jsonObject.getString("title"));
      }

      if (!jsonObject.isNull("content")) {
        messageV3.setContent(jsonObject.getString("content"));
      }

      if (!jsonObject.isNull("isDiscard")) {
        messageV3.setDiscard(jsonObject.getBoolean("isDiscard"));
      }

      // A value of the wrong type throws from getInt and abandons every field after it, but fields
      // already set remain.
      if (!jsonObject.isNull("clickType")) {
        messageV3.setClickType(jsonObject.getInt("clickType"));
      }
      if (!jsonObject.isNull("extra")) {
        JSONObject extraJson = jsonObject.getJSONObject("extra");
        if (!extraJson.isNull("ns")) {
          NotificationStyle style = NotificationStyle.fromJson(extraJson.getJSONObject("ns"));
          messageV3.setNotificationStyle(style);
        }
        if (!extraJson.isNull("is")) {
          AppIconSetting setting = AppIconSetting.fromJson(extraJson.getJSONObject("is"));
          messageV3.setAppIconSetting(setting);
        }
        if (!extraJson.isNull("as")) {
          AdvanceSetting setting = AdvanceSetting.fromJson(extraJson.getJSONObject("as"));
          messageV3.setAdvanceSetting(setting);
        }
        if (!extraJson.isNull("ts")) {
          TimeDisplaySetting ts = TimeDisplaySetting.fromJson(extraJson.getJSONObject("ts"));
          messageV3.setTimeDisplaySetting(ts);
        }
        if (!extraJson.isNull("activity")) {
          messageV3.setActivity(extraJson.getString("activity"));
        }
        if (!extraJson.isNull("url")) {
          messageV3.setWebUrl(extraJson.getString("url"));
        }
        // The payload's task_id is used only when the caller passed a null or empty task id, so a
        // caller-supplied id always wins.
        if (!extraJson.isNull("task_id") && TextUtils.isEmpty(taskId)) {
          PushLogger.logInfo(
              "Message_V3", "Flyme 4 notification message by through message or taskId is null");
          messageV3.setTaskId(extraJson.getString("task_id"));
        }
        if (!extraJson.isNull("pk")) {
          messageV3.setUriPackageName(extraJson.getString("pk"));
        }
        // parameters replaces the whole params map with its jsonToMap conversion.
        if (!extraJson.isNull("parameters")) {
          messageV3.setParamsMap(jsonToMap(extraJson.getJSONObject("parameters")));
        }
      }
    } catch (JSONException e) {
      PushLogger.logInfo("Message_V3", "parse message error " + e.getMessage());
    }
    return messageV3;
  }

  /**
   * Builds on createWithSeqId, then adds the upload package, which may differ from the receiving
   * package, and the arrival timestamp as given.
   */
  public static MessageV3 createFromParts(
      String packageName,
      String uploadPackageName,
      String arriveTimestamp,
      String deviceId,
      String taskId,
      String seqId,
      String sourceMessage) {
    MessageV3 messageV3 = createWithSeqId(packageName, deviceId, taskId, seqId, sourceMessage);
    messageV3.setUploadDataPackageName(uploadPackageName);
    messageV3.setPushTimestamp(arriveTimestamp);
    return messageV3;
  }

  /**
   * Android uses this field to rebuild a MessageV3 from a parcel; MessageV4 declares its own
   * CREATOR.
   */
  public static final Creator<MessageV3> CREATOR =
      new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
          return new MessageV3(in);
        }

        @Override
        public MessageV3[] newArray(int size) {
          return new MessageV3[size];
        }
      };

  /**
   * No file descriptors are written, so the content flags are 0.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public String getPushTimestamp() {
    return pushTimestamp;
  }

  public String getActivity() {
    return activity;
  }

  public int getClickType() {
    return clickType;
  }

  public String getContent() {
    return content;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getNotificationMessage() {
    return notificationMessage;
  }

  public Map<String, String> getParamsMap() {
    return paramsMap;
  }

  public String getSeqId() {
    return seqId;
  }

  public String getTaskId() {
    return taskId;
  }

  public String getThroughMessage() {
    return throughMessage;
  }

  public String getUploadDataPackageName() {
    return uploadDataPackageName;
  }

  public String getTitle() {
    return title;
  }

  public String getUriPackageName() {
    return uriPackageName;
  }

  public String getWebUrl() {
    return webUrl;
  }

  public AppIconSetting getAppIconSetting() {
    return appIconSetting;
  }

  public AdvanceSetting getAdvanceSetting() {
    return advanceSetting;
  }

  public NotificationStyle getNotificationStyle() {
    return notificationStyle;
  }

  public boolean isDiscard() {
    return isDiscard;
  }

  public TimeDisplaySetting getTimeDisplaySetting() {
    return timeDisplaySetting;
  }

  public void setActivity(String activity) {
    this.activity = activity;
  }

  public void setClickType(int clickType) {
    this.clickType = clickType;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setDiscard(boolean discard) {
    isDiscard = discard;
  }

  public void setNotificationMessage(String notificationMessage) {
    this.notificationMessage = notificationMessage;
  }

  public void setAdvanceSetting(AdvanceSetting advanceSetting) {
    this.advanceSetting = advanceSetting;
  }

  public void setSeqId(String seqId) {
    this.seqId = seqId;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setParamsMap(Map<String, String> paramsMap) {
    this.paramsMap = paramsMap;
  }

  public void setPushTimestamp(String pushTimestamp) {
    this.pushTimestamp = pushTimestamp;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public void setThroughMessage(String throughMessage) {
    this.throughMessage = throughMessage;
  }

  public void setUploadDataPackageName(String uploadDataPackageName) {
    this.uploadDataPackageName = uploadDataPackageName;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUriPackageName(String uriPackageName) {
    this.uriPackageName = uriPackageName;
  }

  public void setWebUrl(String webUrl) {
    this.webUrl = webUrl;
  }

  public void setNotificationStyle(NotificationStyle notificationStyle) {
    this.notificationStyle = notificationStyle;
  }

  public void setAppIconSetting(AppIconSetting appIconSetting) {
    this.appIconSetting = appIconSetting;
  }

  public void setTimeDisplaySetting(TimeDisplaySetting timeDisplaySetting) {
    this.timeDisplaySetting = timeDisplaySetting;
  }

  /**
   * Lists every field; nested settings appear through their own toString.
   */
  @Override
  public String toString() {
    return "MessageV3{"
        + "taskId='"
        + taskId
        + '\''
        + ", seqId='"
        + seqId
        + '\''
        + ", deviceId='"
        + deviceId
        + '\''
        + ", title='"
        + title
        + '\''
        + ", content='"
        + content
        + '\''
        + ", packageName='"
        + packageName
        + '\''
        + ", clickType="
        + clickType
        + ", isDiscard="
        + isDiscard
        + ", activity='"
        + activity
        + '\''
        + ", webUrl='"
        + webUrl
        + '\''
        + ", uriPackageName='"
        + uriPackageName
        + '\''
        + ", pushTimestamp='"
        + pushTimestamp
        + '\''
        + ", uploadDataPackageName='"
        + uploadDataPackageName
        + '\''
        + ", paramsMap="
        + paramsMap
        + ", throughMessage='"
        + throughMessage
        + '\''
        + ", notificationMessage='"
        + notificationMessage
        + '\''
        + ", mAdvanceSetting="
        + advanceSetting
        + ", mAppIconSetting="
        + appIconSetting
        + ", mNotificationStyle="
        + notificationStyle
        + ", mTimeDisplaySetting="
        + timeDisplaySetting
        + '}';
  }

  /**
   * Writes fields in the order the Parcel constructor reads them and passes flags on to each
   * nested setting. The parameter named in is the destination parcel.
   */
  @Override
  public void writeToParcel(Parcel in, int flags) {
    in.writeString(taskId);
    in.writeString(seqId);
    in.writeString(deviceId);
    in.writeString(title);
    in.writeString(content);
    in.writeString(packageName);
    in.writeInt(clickType);
    in.writeByte((byte) (isDiscard ? 1 : 0));
    in.writeString(activity);
    in.writeString(webUrl);
    in.writeString(uriPackageName);
    in.writeString(uploadDataPackageName);
    in.writeString(pushTimestamp);
    // writeMap pairs with readHashMap in the Parcel constructor.
    in.writeMap(paramsMap);
    in.writeString(throughMessage);
    in.writeString(notificationMessage);
    in.writeParcelable(advanceSetting, flags);
    in.writeParcelable(appIconSetting, flags);
    in.writeParcelable(notificationStyle, flags);
    in.writeParcelable(timeDisplaySetting, flags);
  }
}
