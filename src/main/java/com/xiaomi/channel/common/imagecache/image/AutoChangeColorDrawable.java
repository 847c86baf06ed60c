package com.xiaomi.channel.common.imagecache.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap that paints itself in one color (keeping its own shape) while its view is pressed,
 * focused or selected, and as is otherwise.
 */
public class AutoChangeColorDrawable extends BitmapDrawable {

    private int mColorFilterValue;
    private boolean mColorSet = false;

    public AutoChangeColorDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * The color shown in the pressed states.
     */
    public void setColorFileterValue(int color) {
        mColorFilterValue = color;
        mColorSet = true;
        onStateChange(getState());
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean active = false;
        if (states != null) {
            for (int state : states) {
                if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused
                        || state == android.R.attr.state_selected) {
                    active = true;
                    break;
                }
            }
        }
        if (active && mColorSet) {
            setColorFilter(mColorFilterValue, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
        invalidateSelf();
        return true;
    }
}
