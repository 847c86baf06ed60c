package com.xiaomi.mirec.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as text in a given format.
 */
public class DateTimeUtil {
    public static String formatTime(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * The time given as text in milliseconds, or as a date in the format itself; null when it is
     * neither.
     */
    public static String formatTime(String time, SimpleDateFormat format) {
        if (time == null) {
            return null;
        }
        try {
            return formatTime(Long.parseLong(time.trim()), format);
        } catch (NumberFormatException e) {
            try {
                return format.format(format.parse(time));
            } catch (ParseException e1) {
                return null;
            }
        }
    }
}
