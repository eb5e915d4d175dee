/*
 * Keeps a process-wide label for the current network, such as "wifi_unknown", "mobile_unicom" or
 * "mobile_cellphone", and a flag for slow mobile links; both are rebuilt from the connectivity
 * service on each updateNetworkType call. An empty label means there is no connected network, or
 * the connected one is neither Wi-Fi nor mobile, and isUnknown also reports true on a slow mobile
 * link. A generation counter lets a delayed task tell whether a newer update has started since it
 * was posted.
 */
package com.qiyukf.unicorn.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetworkState {

    /** 用于在更新期间生成临时网络标识 */
    private static final Random random = new Random();

    /** 当前网络状态 */
    private static volatile String networkType = "";

    /**
     * Set only for the mobile subtypes listed below, and cleared at the start of every update.
     */
    private static volatile boolean fastMobile = false;

    /**
     * Incremented once per update; the delayed Wi-Fi task writes only if the counter still equals
     * the value it captured.
     */
    private static final AtomicInteger updateGeneration = new AtomicInteger();

    public static boolean isUnknown() {
        return fastMobile || TextUtils.equals(networkType, "");
    }

    public static String getNetworkType() {
        return networkType;
    }

    public static void updateNetworkType(Context appCtx) {
        // Until the final assignment, readers see a random numeric string that almost surely
        // differs from any earlier label, and isUnknown reports false because that string is
        // non-empty.
        final int generation = updateGeneration.incrementAndGet();
        networkType = String.valueOf(random.nextInt());
        fastMobile = false;

        String netType = "";
        String carrier = "";

        ConnectivityManager manager = (ConnectivityManager) appCtx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network leaves netType empty, so the method ends by
        // storing "".
        NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;

        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                String ssid = null;
                if (TextUtils.isEmpty(ssid)) {
                    netType = "wifi_unknown";
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // If another update ran in the meantime, its generation is higher and
                            // this stale write is skipped.
                            if (updateGeneration.get() == generation) {
                                networkType = "wifi_unknown";
                            }
                        }
                    }, 500);
                } else {
                    netType = "wifi_" + ssid;
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (appCtx != null) {
                    TelephonyManager telephonyManager = (TelephonyManager) appCtx.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        carrier = telephonyManager.getSimOperator();
                        // Recognised operator codes become short names, and any other code is kept
                        // as is, giving "mobile_" plus the raw code; a null or empty code falls
                        // back to "mobile_cellphone".
                        if (carrier != null) {
                            if (carrier.equals("46000") || carrier.equals("46002") || carrier.equals("46007")) {
                                carrier = "mobile";
                            } else if (carrier.equals("46001")) {
                                carrier = "unicom";
                            } else if (carrier.equals("46003")) {
                                carrier = "telecom";
                            }
                        } else {
                            carrier = "";
                        }
                    }
                }

                if (!TextUtils.isEmpty(carrier)) {
                    netType = "mobile_" + carrier;
                } else {
                    netType = "mobile_cellphone";
                }

                int subType = networkInfo.getSubtype();
                if (subType == 1 // GPRS
                        || subType == 2 // EDGE
                        || subType == 4 // CDMA
                        || subType == 7 // 1xRTT
                        || subType == 11) { // IDEN
                    fastMobile = true;
                }
            }
        }

        networkType = netType;
    }
}
