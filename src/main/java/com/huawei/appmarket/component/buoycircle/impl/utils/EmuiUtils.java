/*
 * Reads Android system properties by reflection on the hidden SystemProperties class, and turns
 * the EMUI API level into an int once, when EmuiVersion is first loaded. Any failure along the way
 * falls back to the given default.
 */
package com.huawei.appmarket.component.buoycircle.impl.utils;

import java.lang.reflect.Method;

/**
 * EMUI facts read from system properties.
 */
public class EmuiUtils {
    static String getSystemProperty(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The receiver is null because get is a static method.
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static class EmuiVersion {
        /**
         * The EMUI API level (ro.build.hw_emui_api_level), 0 off EMUI.
         */
        public static int apiLevel = parse(getSystemProperty("ro.build.hw_emui_api_level", "0"));

        private static int parse(String value) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // Text that is not a number reads as 0, the same as a device without EMUI.
                return 0;
            }
        }
    }
}
