package com.xiaomi.channel.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.R;

import java.util.Calendar;

/**
 * Age and star sign from a birthday written "yyyy-MM-dd" (or "M-d" for the sign).
 */
public class AstrologyUtils {

    /**
     * The first day of each sign, by month: the sign of a day before it is the previous month's.
     */
    private static final int[] SIGN_START_DAY = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
    /**
     * The sign that begins in each month, January first.
     */
    private static final int[] SIGNS = { R.string.aquarius, R.string.pisces, R.string.aries, R.string.taurus,
            R.string.gemini, R.string.cancer, R.string.leo, R.string.virgo, R.string.libra, R.string.scorpio,
            R.string.sagittarius, R.string.capricorn };

    public static String date2Constellation(Context context, String birthday) {
        int[] ymd = parse(birthday);
        if (ymd == null) {
            return "";
        }
        int month = ymd[1] - 1;
        int index = ymd[2] >= SIGN_START_DAY[month] ? month : (month + 11) % 12;
        return context.getString(SIGNS[index]);
    }

    /**
     * Full years since the birthday, 0 when it can't be read or lies ahead.
     */
    public static int date2Age(String birthday) {
        int[] ymd = parse(birthday);
        if (ymd == null || ymd[0] <= 0) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - ymd[0];
        int month = now.get(Calendar.MONTH) + 1;
        if (month < ymd[1] || (month == ymd[1] && now.get(Calendar.DAY_OF_MONTH) < ymd[2])) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * The age by calendar years alone, as shown beside a name.
     */
    public static int date2Age2(String birthday) {
        int[] ymd = parse(birthday);
        if (ymd == null || ymd[0] <= 0) {
            return 0;
        }
        return Math.max(Calendar.getInstance().get(Calendar.YEAR) - ymd[0], 0);
    }

    /**
     * { year (0 when absent), month 1-12, day } or null.
     */
    private static int[] parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String[] parts = date.trim().split("[-/.]");
        try {
            int[] ymd = parts.length >= 3
                    ? new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2].substring(0, Math.min(2, parts[2].length()))) }
                    : parts.length == 2 ? new int[] { 0, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) } : null;
            return ymd != null && ymd[1] >= 1 && ymd[1] <= 12 && ymd[2] >= 1 && ymd[2] <= 31 ? ymd : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
