/*
 * A pager title that scales linearly between mMinScale and full size as its page enters or leaves,
 * on top of the color transition from its parent class. The whole transition can be turned off,
 * and every text size is multiplied by a font scale factor.
 */
package com.xiaomi.channel.view;

import android.content.Context;

import com.base.utils.display.FontSizeUtils;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float mMinScale = MIN_SCALE;
    public static final float MIN_SCALE = 0.7f;
    private boolean scale = true;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // When scaling is disabled the method returns before super, so the color transition is
        // skipped too.
        if(!scale){
            return;
        }
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // With mMinScale 0.7, enterPercent 0 gives 0.7, 0.5 gives 0.85, and 1 gives 1.0.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if(!scale){
            return;
        }
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirrors onEnter: with mMinScale 0.7, leavePercent 0 gives 1.0, 0.5 gives 0.85, and 1
        // gives 0.7.
        setScaleX((mMinScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((mMinScale - 1.0f) * leavePercent + 1.0f);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        this.mMinScale = minScale;
    }

    @Override
    public void setTextSize(float size){
        // Every size goes through this scale factor, so callers pass the unscaled size.
        super.setTextSize(size * FontSizeUtils.getBubbleScaleSmall(getContext()));
    }

    public void setScaleEnable(boolean scale) {
        this.scale = scale;
    }
}
