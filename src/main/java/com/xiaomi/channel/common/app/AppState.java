package com.xiaomi.channel.common.app;

/**
 * State of the app's use: when the user opened it, -1 while no session is open.
 */
public class AppState {

    public static long openTime = -1;
}
