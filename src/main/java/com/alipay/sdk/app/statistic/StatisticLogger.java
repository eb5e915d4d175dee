/*
 * Builds the sections of one statistics log line when the logger is created, from the clock, the
 * package manager, Build and DeviceInfo, and leaves the remaining sections at their defaults.
 * Entries then build up in the ninth section through record and recordError. Every caller-supplied
 * or device value passes through formatField first, so no value can add extra section or field
 * separators to the assembled line. Only record is synchronized; the constructor writes its
 * sections once.
 */
package com.alipay.sdk.app.statistic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.sdk.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一条收银台统计日志的十个分段，由 StatisticManager.flush 拼成 "[(…),(…),…]" 发送：
 * 1 开始时间；2 订单（flush 时填入）；3 应用包名、版本；4 系统、版本、机型；
 * 5 IMEI、IMSI、MAC；6 网络类型、语言；7、8、10 保留；9 记录的日志项，以 "^" 分隔。
 */
final class StatisticLogger
{
  String firstSection;
  String orderSection = "-";
  String thirdSection;
  String fourthSection;
  String fifthSection;
  String sixthSection;
  String seventhSection = "-";
  String eighthSection = "-";
  String ninthSection = "";
  String tenthSection = "-";

  StatisticLogger(Context context)
  {
    // The start time is fixed at construction and formatted with Locale.US, so the digits stay
    // ASCII whatever the device locale is.
    firstSection = formatField(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));

    String packageName = context.getPackageName();
    // versionName stays null if the package lookup throws, and formatField then writes it as "-",
    // giving "packageName,-".
    String versionName = null;
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
      versionName = info.versionName;
    } catch (Exception ignored) {
      // ignored
    }
    thirdSection = String.format("%s,%s", formatField(packageName), formatField(versionName));
    fourthSection = String.format("android,%s,%s", formatField(Build.VERSION.RELEASE), formatField(Build.MODEL));

    DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
    fifthSection = String.format("%s,%s,%s", formatField(deviceInfo.getImei()), formatField(deviceInfo.getImsi()), formatField(deviceInfo.mac));
    // The network type is written as the enum constant's name, such as WIFI or MOBILE_4G, without
    // formatField, because enum names hold no separators.
    sixthSection = String.format("%s,%s", DeviceInfo.getNetworkType(context).name(), formatField(DeviceInfo.getLocale(context)));
  }

  /**
   * 空值记为 "-"；日志的分隔符 [ ] ( ) , ^ 换成不作分隔的字符。
   */
  static String formatField(String value)
  {
    // TextUtils.isEmpty covers both null and "", so a missing value still fills its slot and each
    // section keeps a fixed number of fields.
    if (TextUtils.isEmpty(value)) {
      return "-";
    }
    return value.replace("[", "【").replace("]", "】").replace("(", "（").replace(")", "）")
        .replace(",", "，").replace("^", "~");
  }

  synchronized void record(String category, String label, String message)
  {
    String entry = String.format("%s,%s,%s", formatField(category), formatField(label), formatField(message));
    // The first entry is stored on its own, and later ones are appended after "^": "a,b,c" becomes
    // "a,b,c^d,e,f". Synchronization keeps concurrent appends from overwriting each other.
    ninthSection = TextUtils.isEmpty(ninthSection) ? entry : ninthSection + "^" + entry;
  }

  void recordError(String category, String label, Throwable throwable)
  {
    // Only the top stack frame is kept, and an exception with an empty trace is logged as its
    // toString() alone. The message then goes through record, so any commas in it become
    // full-width.
    StackTraceElement[] trace = throwable.getStackTrace();
    String message = throwable.toString();
    if (trace != null && trace.length > 0) {
      message = message + " at " + trace[0];
    }
    record(category, label, message);
  }
}
