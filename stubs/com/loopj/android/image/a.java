package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the default displayer of a modified SmartImageView fork (shortened name as the code
 * writes it): shows the loaded bitmap as it is.
 */
public class a implements b {

    @Override
    public Bitmap a(Bitmap bitmap, Context context) {
        return bitmap;
    }

    @Override
    public String a() {
        return "";
    }
}
