/*
 * ViewPager whose height follows the measured height of one chosen child instead of its parent's
 * height constraint. onMeasure measures that child with an unlimited height and passes its height
 * on as an exact size. If no child exists at the index, the incoming height spec is used
 * unchanged.
 */
package com.xiaomi.channel.personalpage.module.post;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerForScrollView extends ViewPager {
    int index = 0;
    int width = 0;

    public ViewPagerForScrollView(Context context) {
        super(context);
    }

    public ViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasureIndex(int index){
        if (this.index != index){
            this.index = index;
            // Relayout is requested only when the index actually changes, so repeated calls with
            // the same page do not trigger measure passes.
            this.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.width = widthMeasureSpec;
        if (getChildCount() > index){
            View childView = getChildAt(index);
            childView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = childView.getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height > 0 ? height : 0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
