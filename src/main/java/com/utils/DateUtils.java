/*
 * Tells whether a yyyy-MM-dd date string lies strictly after a given moment.
 */
package com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    public static boolean isAfter(String date, Date now){
        // The pattern has no time part, so the parsed value is midnight in the default time zone,
        // and a string naming today gives false once now is past midnight.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dateParse = null;
        try {
            dateParse = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Input that cannot be parsed counts as not after.
            return false;
        }
        // Only a strictly later timestamp returns true, and an equal or earlier one returns false.
        if (dateParse.getTime()>now.getTime())
            return true;
        else if (dateParse.getTime() == now.getTime())
            return false;
        else if (dateParse.getTime()<now.getTime())
            return false;
        else
           return false;
    }
}
