package com.huawei.hianalytics.security;

public class OooOOO0 {
    /**
     * True when the time, given as a decimal string of milliseconds, lies in [start, end]. A
     * missing or unreadable time is never within.
     */
    public static boolean OooO0O0(String time, long start, long end) {
        if (time == null) {
            return false;
        }
        long value;
        try {
            value = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        return value >= start && value <= end;
    }
}
