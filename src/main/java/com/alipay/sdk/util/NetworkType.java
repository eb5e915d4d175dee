/*
 * Classifies the current connection by network generation. fromSubtype maps mobile radio subtypes
 * onto the 2G to 5G constants and never returns WIFI. StatisticLogger writes the constant's name
 * into a log section.
 */
package com.alipay.sdk.util;

import android.telephony.TelephonyManager;

/**
 * 当前网络类型：WIFI、移动网络的代际，或无网络。
 */
public enum NetworkType {
  WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, NONE;

  /**
   * 由移动网络的子类型（TelephonyManager.NETWORK_TYPE_*）得到网络代际，未知的子类型为 NONE。
   */
  public static NetworkType fromSubtype(int subtype) {
    switch (subtype) {
      // The GPRS, EDGE, CDMA, 1xRTT, iDEN and GSM subtypes count as 2G.
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_IDEN:
      case TelephonyManager.NETWORK_TYPE_GSM:
        return MOBILE_2G;
      // UMTS, the EVDO and HSPA families, eHRPD and TD-SCDMA count as 3G.
      case TelephonyManager.NETWORK_TYPE_UMTS:
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_HSUPA:
      case TelephonyManager.NETWORK_TYPE_HSPA:
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
      case TelephonyManager.NETWORK_TYPE_EHRPD:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
      case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
        return MOBILE_3G;
      case TelephonyManager.NETWORK_TYPE_LTE:
      // IWLAN is grouped with LTE as 4G.
      case TelephonyManager.NETWORK_TYPE_IWLAN:
        return MOBILE_4G;
      case TelephonyManager.NETWORK_TYPE_NR:
        return MOBILE_5G;
      // Any other value, including NETWORK_TYPE_UNKNOWN, yields NONE, so an unrecognized mobile
      // subtype looks the same as having no network.
      default:
        return NONE;
    }
  }
}
