// Stand-in for the statistics SDK's clock: wall-clock milliseconds.
package com.xiaomi.stat.util;

public class TimeUtil {
    public static long now() {
        return System.currentTimeMillis();
    }
}
