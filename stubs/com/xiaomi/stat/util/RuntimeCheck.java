// Stand-in for the statistics SDK's check for a restricted run, in which the stats switch must not be changed: never here.
package com.xiaomi.stat.util;

public class RuntimeCheck {
    public static boolean isRestricted() {
        return false;
    }
}
