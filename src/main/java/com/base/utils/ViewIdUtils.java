package com.base.utils;

import android.view.View;

/**
 * Ids for views made in code.
 */
public class ViewIdUtils {

    public static int generateId() {
        return View.generateViewId();
    }
}
