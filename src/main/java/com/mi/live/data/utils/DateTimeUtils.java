package com.mi.live.data.utils;

import com.mi.live.data.util.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，同 {@link TimeFormatter}；另可按给定格式格式化
 */
public class DateTimeUtils extends TimeFormatter {

    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
