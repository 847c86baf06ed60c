/*
 * Title bar with left, centre and right text views plus a stub for custom centre content. It
 * inflates its layout in the constructor but never calls loadAttrs, so profile mode stays on and
 * the background stays white from the base class. References are set in onFinishInflate, and the
 * setters use them without null checks.
 */
package com.base.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.TextView;

import com.base.common.R;

/**
 * 头部布局样式
 * | 左边文字   中间文字   右边文字 |
 */
public class CenterTitleBar extends BaseTitleBar {

    private TextView leftTv;
    private TextView centerTv;
    private TextView rightTv;
    private ViewStub centerViewStub;

    public CenterTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.center_title_bar, this);
    }

    @Override
    protected void onFinishInflate() {
        // The base call first handles the status-bar margin and the divider lookup.
        super.onFinishInflate();
        leftTv = (TextView) findViewById(R.id.left_tv);
        rightTv = (TextView) findViewById(R.id.right_tv);
        centerTv = (TextView) findViewById(R.id.center_title_tv);
        // Kept uninflated; getCenterViewStub hands it out for inflation.
        centerViewStub = (ViewStub) findViewById(R.id.view_stub);
    }

    /**
     * 设置左边文本
     *
     * @param left
     */
    public void setLeftText(CharSequence left) {
        leftTv.setText(left);
    }

    public void setLeftText(@StringRes int res) {
        leftTv.setText(res);
    }

    /**
     * 设置右边文本
     *
     * @param right
     */
    public void setRightText(CharSequence right) {
        rightTv.setText(right);
    }

    public void setRightText(@StringRes int res) {
        rightTv.setText(res);
    }

    /**
     * 设置中间标题
     *
     * @param title
     */
    public void setTitle(CharSequence title) {
        centerTv.setText(title);
    }

    public void setTitle(@StringRes int res) {
        centerTv.setText(res);
    }

    public TextView getLeftTv() {
        return leftTv;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public TextView getCenterTv() {
        return centerTv;
    }

    public ViewStub getCenterViewStub() {
        return centerViewStub;
    }

    /**
     * 设置图标，参数0表示不设置
     *
     * @param leftView
     */
    public void setLeftViewDrawableResources(@DrawableRes int leftView) {
        // The drawable is sized to its intrinsic bounds and placed left of the text.
        leftTv.setCompoundDrawablesWithIntrinsicBounds(leftView, 0, 0, 0);
    }

    /**
     * 设置右边图标
     *
     * @param rightView
     */
    public void setRightViewDrawableResources(@DrawableRes int rightView) {
        // This also places the icon left of the right text, not after it.
        rightTv.setCompoundDrawablesWithIntrinsicBounds(rightView, 0, 0, 0);
    }

    /**
     * 设置中间图标
     *
     * @param centerView
     */
    public void setCenterViewDrawableResources(@DrawableRes int centerView) {
        // The icon goes left of the centre title.
        centerTv.setCompoundDrawablesWithIntrinsicBounds(centerView, 0, 0, 0);
    }

}
