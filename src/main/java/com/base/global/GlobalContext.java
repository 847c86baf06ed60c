package com.base.global;

import android.app.Application;

import com.base.app.GlobalData;

/**
 * The application of {@link GlobalData}, under the names some callers use.
 */
public class GlobalContext extends GlobalData {

    public static Application getContext() {
        return getApplication();
    }

    public static Application getApp() {
        return getApplication();
    }

    public static Application get() {
        return getApplication();
    }
}
