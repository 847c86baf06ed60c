package com.xiaomi.channel.ui.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap that fades while its view is pressed or disabled, so an image button shows its state
 * with one picture.
 */
public class AlphaAnimatedDrawable extends BitmapDrawable {
    private static final int ALPHA_NORMAL = 255;
    private static final int ALPHA_FADED = 127;

    public AlphaAnimatedDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean pressed = false;
        boolean enabled = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                pressed = true;
            } else if (s == android.R.attr.state_enabled) {
                enabled = true;
            }
        }
        int alpha = pressed || !enabled ? ALPHA_FADED : ALPHA_NORMAL;
        if (getAlpha() != alpha) {
            setAlpha(alpha);
            return true;
        }
        return false;
    }
}
