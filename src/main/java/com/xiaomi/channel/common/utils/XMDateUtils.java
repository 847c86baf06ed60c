package com.xiaomi.channel.common.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Times as the chat shows them: "5 minutes ago", "Yesterday", a date; and the quiet-hours check.
 */
public class XMDateUtils {

    /**
     * A time relative to now: minutes or hours ago within a day, else the day and time.
     */
    public static String getRelativeDateTimeString(Context context, long time) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - time) < DateUtils.MINUTE_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.SECOND_IN_MILLIS).toString();
        }
        if (Math.abs(now - time) < DateUtils.DAY_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return formatTimeString(context, time, true);
    }

    public static CharSequence getRelativeDateTimeForLastLogon(Context context, Date date) {
        return getRelativeDateTimeString(context, date.getTime());
    }

    public static String formatTimeString(Context context, long time) {
        return formatTimeString(context, time, true);
    }

    /**
     * The time alone for today, else the date, with the time too when withTime is set.
     */
    public static String formatTimeString(Context context, long time, boolean withTime) {
        if (DateUtils.isToday(time)) {
            return formatTime(context, time);
        }
        int flags = DateUtils.FORMAT_SHOW_DATE | (isThisYear(time) ? DateUtils.FORMAT_NO_YEAR : DateUtils.FORMAT_SHOW_YEAR);
        if (withTime) {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        }
        return DateUtils.formatDateTime(context, time, flags);
    }

    public static String formatTime(Context context, long time) {
        return DateFormat.getTimeFormat(context).format(new Date(time));
    }

    public static String formatDate(Context context, long time) {
        return DateFormat.getDateFormat(context).format(new Date(time));
    }

    public static boolean isThisYear(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Whether now lies between two times of day given as "HH:mm"; a span over midnight, such as
     * "23:00" to "07:00", counts too.
     */
    public static boolean isBetweenTime(String start, String end) {
        int from = minutesOfDay(start);
        int to = minutesOfDay(end);
        if (from < 0 || to < 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return from <= to ? current >= from && current < to : current >= from || current < to;
    }

    private static int minutesOfDay(String hhmm) {
        if (hhmm == null) {
            return -1;
        }
        String[] parts = hhmm.trim().split(":");
        try {
            return Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
