package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA OAID SDK's loader. The real one loads its native library; there is none
 * here, so it only remembers the context it was given.
 */
public class JLibrary {

    private static Context sContext;

    public static void InitEntry(Context context) {
        sContext = context;
    }
}
