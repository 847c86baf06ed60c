// Stand-in for the statistics SDK's start-up environment check (nothing to prepare in this stand-in).
package com.xiaomi.stat.util;

public class Environment {
    public static void init() {
    }
}
