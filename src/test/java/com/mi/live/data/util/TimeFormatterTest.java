package com.mi.live.data.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/**
 * Durations format as mm:ss / h:mm:ss; publish times format relative to now.
 */
public class TimeFormatterTest {

    @Test
    public void formatsDurations() {
        assertEquals("00:00", TimeFormatter.formatDuration(-5));
        assertEquals("00:59", TimeFormatter.formatDuration(59_999));
        assertEquals("01:05", TimeFormatter.format(65_000));
        assertEquals("1:00:01", TimeFormatter.formatTime(3_601_000L));
    }

    @Test
    public void formatsRelativeTimes() {
        Calendar now = Calendar.getInstance();
        now.set(2020, Calendar.JUNE, 15, 12, 0, 0);
        long nowMs = now.getTimeInMillis();
        assertEquals("刚刚", TimeFormatter.formatRelativeTime(nowMs - 30_000, nowMs));
        assertEquals("5分钟前", TimeFormatter.formatTime(nowMs - 5 * 60_000, nowMs));
        assertEquals("3小时前", TimeFormatter.format(nowMs - 3 * 3_600_000L, nowMs));
        assertEquals("昨天", TimeFormatter.formatRelativeTime(nowMs - 20 * 3_600_000L, nowMs));
        assertEquals("3天前", TimeFormatter.formatCommentTime(nowMs - 3 * 24 * 3_600_000L, nowMs));
        assertEquals("05-01", TimeFormatter.formatRelativeTime(nowMs - 45 * 24 * 3_600_000L, nowMs));
        Calendar lastYear = Calendar.getInstance();
        lastYear.set(2019, Calendar.DECEMBER, 31, 12, 0, 0);
        assertEquals("2019-12-31", TimeFormatter.formatRelativeTime(lastYear.getTimeInMillis(), nowMs));
    }
}
