/*
 * Holds the UT identity facts that other code reads: a channel and an app key kept in static
 * fields, and a luid and lun read back from the "UTCommon" prefs. It also answers two process
 * questions, which process this is and whether the app is in the foreground, by scanning the
 * running processes. User id and nick are always empty. Most readers return a fallback value on
 * failure instead of throwing.
 */
package app.analytics.util;

import app.config.AppContext;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;

/**
 * App相关的信息
 */
public class AppInfoUtil {


    /**
     * Starts as "" and is only ever set to substrings, so getChannel never returns null.
     */
    private static String channel = "";

    /**
     * Null until setAppKey is called.
     */
    private static String appKey;


    public static void setChannel(String c) {

        DebugLog.debug("AppInfoUtil", "[setChannle]", c);

        // Null or empty input keeps the previous channel. Otherwise only the part before the first
        // "@" is kept: "store@v2" gives "store", and "@x" gives "".
        if (!TextUtils.isEmpty(c)) {
            int idx = c.indexOf("@");
            if (idx == -1) {
                channel = c;
            } else {
                AppInfoUtil.channel = c.substring(0, idx);
            }

        }

    }

    public static String getUserNick() {
        return "";
    }

    public static String getUserId() {
        return "";
    }


    /**
     * Returns "" for a null context and null when no running process has this pid.
     */
    public static String getProcessName(Context context) {


        if(context == null){
            return "";
        }


        //注意：
        //android.os.Process是Android的
        //java.lang.Process是Java的
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }


        return null;
    }


    /**
     * 判断App是否在前台运行
     *
     * @param context
     * @return
     */


    public static boolean isAppInForeground(Context context) {

        // False for a null context, and also for any error thrown while querying the system
        // services.
        if (context == null) {
            return false;
        }

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            String mPackageName = context.getPackageName();

            // Only a process named exactly like the package counts, so a "pkg:remote" process is
            // ignored. A background importance gives false at once; otherwise the result is true
            // only when the screen is on, and if it is off the loop moves on to the next entry.
            for (RunningAppProcessInfo info : am.getRunningAppProcesses()) {

                if (info.processName.equals(mPackageName)) {
                    if (info.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                        return false;
                    }


                    if (powerManager.isScreenOn()) { // 返回屏幕是否为点亮状态
                        return true;
                    }

                }


            }
        } catch (Throwable t) {

        }
        return false;

    }

    public static String getAppKey() {
        return appKey;
    }


    /**
     * 获取存储的luid
     */
    public static String getStoredLuid() {


        String luid = "";


        try {
            Context context = AppContext.getContext();
            if (context != null) {
                SharedPreferences shared = AppContext.getContext().getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                String stored = shared.getString("_luid", "");
                if (!TextUtils.isEmpty(stored)) {
                    // The stored value is Base64 with flag 2 (Base64.NO_WRAP), decoded to UTF-8
                    // text; any failure leaves the result "".
                    luid = new String(Base64.decode(stored.getBytes(), 2), "UTF-8");
                }
            }


        } catch (Exception e) {

        }

        return luid;


    }


    /**
     * 获取存储的lun
     */
    public static String getStoredLun() {


        String lun = "";

        try {
            Context context = AppContext.getContext();
            if (context != null) {
                SharedPreferences shared = AppContext.getContext().getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                String stored = shared.getString("_lun", "");
                if (!TextUtils.isEmpty(stored)) {
                    // Decoded the same way as the luid, from the "_lun" key.
                    lun = new String(Base64.decode(stored.getBytes(), 2), "UTF-8");
                }
            }

        } catch (Exception e) {

        }

        return lun;

    }

    /**
     * 获取渠道
     */
    public static String getChannel() {

        return channel;
    }


    /**
     * 设置App key
     */
    public static void setAppKey(String appkey) {
        DebugLog.debug("AppInfoUtil", "set Appkey:", appkey);
        // Accepts null, which getAppKey then returns.
        AppInfoUtil.appKey = appkey;
    }


}
