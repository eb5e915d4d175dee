/*
 * Static helpers for Android SharedPreferences: general opening, reading and writing delegate to
 * hianalytics SharedPrefsUtils, while log preferences are opened directly through the Context
 * under a per-package name.
 */
package util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hianalytics.util.SharedPrefsUtils;

public class PrefsUtil {
        public static SharedPreferences openPrefs(Context context, String name) {
            return SharedPrefsUtils.openPrefs(context, name);
        }

        /**
         * For package com.example.app this yields hianalytics_log_com.example.app, so each app
         * gets its own log file.
         */
        public static String getLogPrefsName(Context context) {
            return "hianalytics_log_" + context.getPackageName();
        }

        public static void putValue(SharedPreferences prefs, String key, Object defValue) {
            SharedPrefsUtils.putValue(prefs, key, defValue);
        }

        /**
         * MODE_PRIVATE limits the file to this app, and this path bypasses
         * SharedPrefsUtils.openPrefs.
         */
        public static SharedPreferences getLogPrefs(Context context) {
            // This opens the file named by getLogPrefsName.
            return context.getSharedPreferences(getLogPrefsName(context), Context.MODE_PRIVATE);
        }

        public static Object getValue(SharedPreferences prefs,String key,Object defValue){
            return SharedPrefsUtils.getValue(prefs, key, defValue);
        }
    }
