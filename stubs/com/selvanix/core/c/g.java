package com.selvanix.core.c;

import android.util.Log;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): logger.
 */
public class g {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
