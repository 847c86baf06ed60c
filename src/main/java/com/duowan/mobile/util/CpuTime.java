package com.duowan.mobile.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU time used by the whole system and by this process, in clock ticks, as read by {@link #update()}.
 */
public class CpuTime {

    public long totalTime;
    public long processTime;

    /** Reads the current totals from /proc; values stay as they were when they can't be read. */
    public void update() {
        String all = readFirstLine("/proc/stat");
        if (all != null && all.startsWith("cpu")) {
            String[] parts = all.trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += parseLong(parts[i]);
            }
            totalTime = total;
        }
        String self = readFirstLine("/proc/self/stat");
        if (self != null) {
            // fields after the command name in parentheses: utime and stime are the 12th and 13th
            int end = self.lastIndexOf(')');
            String[] parts = self.substring(end + 1).trim().split("\\s+");
            if (parts.length > 12) {
                processTime = parseLong(parts[11]) + parseLong(parts[12]);
            }
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String readFirstLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
