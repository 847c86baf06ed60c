package com.xiaomi.channel.common.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar of text: a button on the left, the title in the middle, a button on the right. A
 * button shows only once it has text.
 */
public class TextTitleBar extends LinearLayout {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;

    public TextTitleBar(Context context) {
        this(context, null);
    }

    public TextTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        mLeftView = button(context, padding);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setSingleLine(true);
        mRightView = button(context, padding);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView button(Context context, int padding) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setVisibility(INVISIBLE);
        return view;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setTitleText(int resId) {
        setTitle(resId);
    }

    public void setLeftText(CharSequence text) {
        mLeftView.setText(text);
        mLeftView.setVisibility(VISIBLE);
    }

    public void setLeftText(int resId) {
        setLeftText(getResources().getText(resId));
    }

    public void setLeftButtonText(CharSequence text) {
        setLeftText(text);
    }

    public void setLeftButtonText(int resId) {
        setLeftText(resId);
    }

    public void setRightText(CharSequence text) {
        mRightView.setText(text);
        mRightView.setVisibility(VISIBLE);
    }

    public void setRightText(int resId) {
        setRightText(getResources().getText(resId));
    }

    public void setRightButtonText(CharSequence text) {
        setRightText(text);
    }

    public void setRightButtonText(int resId) {
        setRightText(resId);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        setLeftOnClickListener(listener);
    }

    public void setLeftButtonListener(OnClickListener listener) {
        setLeftOnClickListener(listener);
    }

    public void setRightBtnOnClickListener(OnClickListener listener) {
        mRightView.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        setRightBtnOnClickListener(listener);
    }

    public void setRightButtonListener(OnClickListener listener) {
        setRightBtnOnClickListener(listener);
    }

    public TextView getRightView() {
        return mRightView;
    }
}
