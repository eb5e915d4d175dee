/*
 * Collects device identifiers and network state. A single instance, built lazily from the first
 * context passed in, reads the IMEI, IMSI and Wi-Fi MAC once. The getters replace empty values
 * with a 15-character zero placeholder, and the static helpers derive a short id, the network type
 * and the locale string.
 */
package com.alipay.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class DeviceInfo {
  private String imei;
  private String imsi;
  public String mac;
  private static DeviceInfo instance;

  private DeviceInfo(Context context) {
    // Any exception, such as a missing permission, skips the remaining reads, but the finally
    // block still fills in mac.
    try {
      TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
          .getSystemService(Context.TELEPHONY_SERVICE);
      setImei(telephonyManager.getDeviceId());
      imsi = telephonyManager.getSubscriberId();
      if (imsi != null) {
        // Pads with zeros or truncates to exactly 15 characters, so a 14-digit IMSI gains one
        // zero.
        imsi = (imsi + "000000000000000").substring(0, 15);
      }

      WifiManager wifi = (WifiManager) context.getApplicationContext()
          .getSystemService(Context.WIFI_SERVICE);
      mac = wifi.getConnectionInfo().getMacAddress();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (TextUtils.isEmpty(mac)) {
        mac = "00:00:00:00:00:00";
      }
    }
  }

  public static DeviceInfo getInstance(Context context) {
    if (instance == null) {
      instance = new DeviceInfo(context);
    }
    return instance;
  }

  public static NetworkType getNetworkType(Context context) {
    ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    try {
      NetworkInfo activityNetwork = connectivity.getActiveNetworkInfo();

      if (activityNetwork != null) {
        int type = activityNetwork.getType();
        // Mobile networks defer to the subtype mapping. Other connection types, no active network,
        // or an exception all give NONE.
        if (type == ConnectivityManager.TYPE_MOBILE) {
          return NetworkType.fromSubtype(activityNetwork.getSubtype());
        } else if (type == ConnectivityManager.TYPE_WIFI) {
          return NetworkType.WIFI;
        }
      }
    } catch (Exception e) {
      // ignored
    }

    return NetworkType.NONE;
  }

  public static String getShortId(Context context) {
    DeviceInfo mDeviceInfo = DeviceInfo.getInstance(context);
    String imei = mDeviceInfo.getImei() + "|";// imei是15位.
    String imsi = mDeviceInfo.getImsi();
    if (TextUtils.isEmpty(imsi)) {
      imei = imei + "000000000000000";
    } else {
      imei = imei + imsi;
    }

    // getImei always yields 15 characters, so these 8 characters are the first 8 of the IMEI; the
    // separator and the IMSI never reach the result.
    return imei.substring(0, 8);
  }

  private void setImei(String imei) {
    if (null != imei) {
      byte[] imeiBytes = imei.getBytes();
      for (int i = 0; i < imeiBytes.length; i++) {
        // Each non-digit byte becomes '0', then the value is padded or cut to 15 characters, so
        // "12A45" becomes "12045" followed by ten zeros.
        if (imeiBytes[i] < '0' || imeiBytes[i] > '9') {
          imeiBytes[i] = '0';
        }
      }
      imei = (new String(imeiBytes) + "000000000000000").substring(0, 15);
    }
    this.imei = imei;
  }

  public static String getLocale(Context context) {
    if (context == null) {
      return "";
    }
    try {
      // eg: zh_CN
      return context.getResources().getConfiguration().locale.toString();
    } catch (Throwable e) {
      return "";
    }
  }

  public final String getImsi() {
    if (TextUtils.isEmpty(imsi)) {
      imsi = "000000000000000";
    }
    return imsi;
  }

  public final String getImei() {
    if (TextUtils.isEmpty(imei)) {
      imei = "000000000000000";
    }
    return imei;
  }
}
