/*
 * Pager tab title whose text colour is blended by ArgbEvaluatorHolder while swiping: entering
 * fades from mNormalColor to mSelectedColor, and leaving does the reverse. onSelected and
 * onDeselected are empty, so the colour changes only through onEnter and onLeave.
 */
package com.xiaomi.channel.view;

import android.content.Context;

/**
 * 切换tab时，文本颜色渐变的TitleView
 */
    public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
        public ColorTransitionPagerTitleView(Context context) {
            super(context);
        }
        @Override
        public void onDeselected(int index, int totalCount) {
        }

        @Override
        public void onSelected(int index, int totalCount) {
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
        }
    }
