package com.huawei.hianalytics.security;

public class TimeRangeUtils {
    /**
     * True when the time, given as a decimal string of milliseconds, lies in [start, end]. A
     * missing or unreadable time is never within.
     */
    public static boolean isWithin(String time, long start, long end) {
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
