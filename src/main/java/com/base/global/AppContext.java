package com.base.global;

import android.app.Application;

import com.base.app.GlobalData;

/**
 * The application of {@link GlobalData}, under the name some callers use.
 */
public class AppContext extends GlobalData {

    public static Application get() {
        return getApplication();
    }
}
