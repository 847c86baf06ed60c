package com.evteria.live.communication.clipboard;

import java.util.Locale;

/**
 * File sizes as shown beside files: bytes, KB, MB or GB with one decimal, e.g. 1536 gives 1.5KB.
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String format(long size) {
        if (size < 1024) {
            return Math.max(size, 0) + UNITS[0];
        }
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, UNITS[unit]);
    }
}
