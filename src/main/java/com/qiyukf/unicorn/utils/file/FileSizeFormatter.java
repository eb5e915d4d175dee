package com.qiyukf.unicorn.utils.file;

import java.util.Locale;

/**
 * A file size as people read it: "512B", "1.5KB", "2.0MB", "1.2GB".
 */
public final class FileSizeFormatter {

    public static String format(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
