package com.xiaomi.channel.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.xiaomi.channel.view.interfaces.IPagerNavigator;

/**
 * A row of page titles ({@link SimplePagerTitleView}) that follows a ViewPager: the selected
 * title is marked and scrolled into sight, and while the pages scroll the two titles between
 * them are told how far each has come in or gone out.
 */
public class CommonNavigator extends HorizontalScrollView implements IPagerNavigator {
    private final LinearLayout mTitleContainer;
    private int mCurrentIndex;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        mTitleContainer = new LinearLayout(context);
        addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addTitleView(SimplePagerTitleView titleView) {
        mTitleContainer.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitleContainer.getChildCount();
        if (position < 0 || position + 1 >= count) {
            return;
        }
        SimplePagerTitleView left = (SimplePagerTitleView) mTitleContainer.getChildAt(position);
        SimplePagerTitleView right = (SimplePagerTitleView) mTitleContainer.getChildAt(position + 1);
        // Scrolling towards the right page means the left one is being left.
        left.onLeave(position, count, positionOffset, true);
        right.onEnter(position + 1, count, positionOffset, true);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        updateSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToIndicator() {
        updateSelection();
    }

    @Override
    public void onDetachFromIndicator() {
    }

    private void updateSelection() {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            SimplePagerTitleView title = (SimplePagerTitleView) mTitleContainer.getChildAt(i);
            if (i == mCurrentIndex) {
                title.onSelected(i, count);
                View v = title;
                smoothScrollTo(v.getLeft() - (getWidth() - v.getWidth()) / 2, 0);
            } else {
                title.onDeselected(i, count);
            }
        }
    }
}
