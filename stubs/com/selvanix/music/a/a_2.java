package com.selvanix.music.a;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the app's key and secret for the music service.
 */
public class a_2 {
    public static String APP_KEY;
    public static String APP_SECRET;
}
