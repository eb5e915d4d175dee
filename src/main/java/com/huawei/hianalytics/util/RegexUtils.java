package com.huawei.hianalytics.util;

import java.util.regex.Pattern;

public class RegexUtils {
    /**
     * True when the whole of s matches the regex; a null s matches nothing.
     */
    public static boolean matches(String s, String regex) {
        if (s == null) {
            return false;
        }
        return Pattern.compile(regex).matcher(s).matches();
    }
}
