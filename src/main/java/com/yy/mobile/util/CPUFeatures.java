/*
 * Reports the CPU architecture and VFP support through native methods in the yyutil library, which
 * the static block loads when the class is first used.
 */
package com.yy.mobile.util;

public class CPUFeatures {
    public static final int ARCH_TYPE_1 = 1;
    public static final int ARCH_TYPE_2 = 2;
    public static final int ARCH_TYPE_3 = 3;
    public static final int ARCH_TYPE_4 = 4;
    private static boolean initialized = false;

    private native static int getCpuArchitecture();

    private native static boolean isVFPSupported();

    static {
        try {
            System.loadLibrary("yyutil");
        } catch (Exception e) {
        }
    }

    /**
     * Sets the flag that getArchitecture checks, so this must run before that call; supportsVfp
     * does not check it.
     */
    public static void init2() {
        System.loadLibrary("yyutil");
        initialized = true;
    }

    public static int getArchitecture() {
        if (!initialized) {
            throw new IllegalStateException("CPUFeatures not inited. haven't call init()?");
        }

        return getCpuArchitecture();
    }

    public static boolean supportsVfp() {
        return isVFPSupported();
    }
}
