package com.evteria.live.communication.clipboard;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Times as the chat screens show them: the hour today, the date on other days (with the year when
 * it is not this year), and play lengths as m:ss.
 */
public class ChatTimeFormatter {

    /**
     * Time of a conversation or notice in a list: only the hour for today, only the date before.
     */
    public static String format(Context context, long time) {
        if (DateUtils.isToday(time)) {
            return DateFormat.getTimeFormat(context).format(time);
        }
        return formatDate(context, time);
    }

    /**
     * Time shown between chat messages: the hour for today, the date and the hour before.
     */
    public static String formatChatTime(Context context, long time) {
        String hour = DateFormat.getTimeFormat(context).format(time);
        if (DateUtils.isToday(time)) {
            return hour;
        }
        return formatDate(context, time) + " " + hour;
    }

    /**
     * Length in milliseconds as m:ss, e.g. 65000 gives 1:05.
     */
    public static String formatDuration(long durationMs) {
        long seconds = Math.max(durationMs, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    private static String formatDate(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            flags |= DateUtils.FORMAT_NO_YEAR;
        } else {
            flags |= DateUtils.FORMAT_SHOW_YEAR;
        }
        return DateUtils.formatDateTime(context, time, flags);
    }
}
