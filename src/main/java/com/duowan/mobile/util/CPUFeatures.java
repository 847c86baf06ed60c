/*
 * Loads the native utility library and reports the CPU architecture through a native call.
 * getArchitecture throws IllegalStateException until init2 has run, even though the static block
 * already tried to load the library; init2 loads it again and sets the flag.
 */
package com.duowan.mobile.util;

public class CPUFeatures {
    public static final int ARCH_ARM = 1;
    public static final int ARCH_X86 = 2;
    public static final int ARCH_MIPS = 3;

    static {
        try {
            System.loadLibrary("yyutil");
            Logger.info("yy-media", "yyutil loaded");
        } catch (Exception e1) {
            Logger.e("yy-media", "failed to load yyutil ", e1);
        }
    }

    private static boolean initialized = false;

    public static void init2() {
        System.loadLibrary("yyutil");
        Logger.info("yy-media", "yyutil loaded");
        initialized = true;
    }

    public static int getArchitecture() {
        if (!initialized) {
            throw new IllegalStateException("CPUFeatures not inited. haven't call init()?");
        } else {
            return getCpuArchitecture();
        }
    }

    private static native int getCpuArchitecture();
}
