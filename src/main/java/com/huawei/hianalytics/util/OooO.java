package com.huawei.hianalytics.util;

import java.util.regex.Pattern;

public class OooO {
    /**
     * True when the whole of s matches the regex; a null s matches nothing.
     */
    public static boolean OooO0OO(String s, String regex) {
        if (s == null) {
            return false;
        }
        return Pattern.compile(regex).matcher(s).matches();
    }
}
