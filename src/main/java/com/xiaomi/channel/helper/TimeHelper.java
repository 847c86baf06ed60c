package com.xiaomi.channel.helper;

import com.xiaomi.mirec.utils.TimeUtil;

/**
 * Times of day in milliseconds: a clock time "HH:mm" as the offset from midnight, and the moment
 * today began in the phone's time zone; their sum is that clock time today.
 */
public class TimeHelper {

    /** "12:00" gives 12 hours in milliseconds. */
    public static long parseTimeOfDay(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        long hours = Long.parseLong(parts[0].trim());
        long minutes = parts.length > 1 ? Long.parseLong(parts[1].trim()) : 0L;
        return (hours * 60L + minutes) * 60L * 1000L;
    }

    /** Today's midnight, local time, in milliseconds since the epoch. */
    public static long getTodayStart() {
        return TimeUtil.getWeeOfToday();
    }
}
