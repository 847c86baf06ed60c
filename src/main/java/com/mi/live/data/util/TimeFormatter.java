package com.mi.live.data.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化：播放时长（毫秒）格式化为 mm:ss 或 h:mm:ss，发布时间格式化为相对于当前时间的说法。
 */
public class TimeFormatter {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 时长，毫秒；负数按 0 处理
     */
    public static String formatDuration(long durationMs) {
        long totalSeconds = Math.max(0, durationMs) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String format(long durationMs) {
        return formatDuration(durationMs);
    }

    public static String formatTime(long durationMs) {
        return formatDuration(durationMs);
    }

    /**
     * 刚刚、N分钟前、N小时前、昨天、N天前（一周内），更早的同年为 MM-dd，跨年为 yyyy-MM-dd
     */
    public static String formatRelativeTime(long time, long now) {
        long gap = now - time;
        if (gap < MINUTE) {
            return "刚刚";
        }
        if (gap < HOUR) {
            return gap / MINUTE + "分钟前";
        }
        if (gap < DAY && isSameDay(time, now)) {
            return gap / HOUR + "小时前";
        }
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTimeInMillis(time);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now);
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(timeCal, yesterday)) {
            return "昨天";
        }
        if (gap < 7 * DAY) {
            return Math.max(2, gap / DAY) + "天前";
        }
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(now);
        String pattern = timeCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatTime(long time, long now) {
        return formatRelativeTime(time, now);
    }

    public static String format(long time, long now) {
        return formatRelativeTime(time, now);
    }

    public static String formatCommentTime(long time, long now) {
        return formatRelativeTime(time, now);
    }

    /**
     * 更新时间：当天显示“今天 HH:mm”，其余按相对时间
     */
    public static String formatUpdateTime(long time, long now) {
        if (isSameDay(time, now)) {
            return "今天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        }
        return formatRelativeTime(time, now);
    }

    private static boolean isSameDay(long a, long b) {
        Calendar calA = Calendar.getInstance();
        calA.setTimeInMillis(a);
        Calendar calB = Calendar.getInstance();
        calB.setTimeInMillis(b);
        return isSameDay(calA, calB);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
