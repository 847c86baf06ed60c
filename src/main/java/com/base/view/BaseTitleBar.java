/*
 * Base for title bars. It fixes the bar height from a dimension resource and, in profile mode,
 * adds the status-bar height while pushing the inner root view down by the same margin, so the
 * content sits below the status bar. Subclasses call loadAttrs to read the profile flag and the
 * background.
 */
package com.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.base.activity.BaseActivity;
import com.base.common.R;

public class BaseTitleBar extends LinearLayout {
    protected String TAG = getClass().getSimpleName();
    protected boolean mIsProfileMode = true;
    protected ViewGroup mRootView;
    protected View bottomLine;
    protected int bgResId;

    /**
     * bgResId is still 0 here, so the bar starts white. A subclass's loadAttrs call replaces the
     * background afterwards.
     */
    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 未设置背景资源时使用白色背景
        if (bgResId > 0) {
            setBackgroundResource(bgResId);
        } else {
            setBackgroundResource(R.color.color_white);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width comes from the spec size, while the height ignores the spec and is fixed.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height_new);

        // Both the activity-wide flag and this bar's flag must be true. For example, a 48px bar
        // under a 24px status bar measures 72px tall.
        if (BaseActivity.isProfileMode() && mIsProfileMode) {
            height += BaseActivity.getStatusBarHeight();
            setMeasuredDimension(w, height);
        } else {
            setMeasuredDimension(w, height);
        }
    }

    public void setBackgroundTrans() {
        setBackgroundResource(R.color.transparent);
        if (bottomLine != null) {
            bottomLine.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRootView = (ViewGroup) findViewById(R.id.title_bar_root_view);
        bottomLine = findViewById(R.id.bottom_line);
        // Matches the extra height added in onMeasure. A layout without title_bar_root_view gets
        // no margin.
        if (mIsProfileMode && BaseActivity.isProfileMode()) {
            if (mRootView != null) {
                ((MarginLayoutParams) mRootView.getLayoutParams()).topMargin = BaseActivity.getStatusBarHeight();
            }
        }
    }

    protected void loadAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mIsProfileMode = a.getBoolean(R.styleable.TitleBar_is_profile_mode, true);
        // If the attributes are absent, the defaults keep profile mode on and the background
        // white. recycle releases the TypedArray.
        bgResId = a.getResourceId(R.styleable.TitleBar_bg_color, R.color.color_white);
        setBackgroundResource(bgResId);
        a.recycle();
    }

    public boolean isProfileMode() {
        return mIsProfileMode;
    }
}
