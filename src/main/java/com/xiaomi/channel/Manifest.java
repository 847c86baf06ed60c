/*
 * Holds the app's two custom Android permission names as string constants.
 */
package com.xiaomi.channel;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.xiaomi.channel.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.xiaomi.channel.permission.MIPUSH_RECEIVE";
    }
}
