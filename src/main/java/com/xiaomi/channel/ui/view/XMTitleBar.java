package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the input and picker screens: a text button on each side (cancel / done) and the
 * title between them. The side buttons start hidden until a screen sets their text and shows them.
 */
public class XMTitleBar extends RelativeLayout {
    private final TextView mLeftTextBtn;
    private final TextView mTitle;
    private final TextView mRightTextBtn;

    public XMTitleBar(Context context) {
        this(context, null);
    }

    public XMTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.33f,
                getResources().getDisplayMetrics());

        mLeftTextBtn = newText(context, 15);
        mLeftTextBtn.setPadding(padding, 0, padding, 0);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftTextBtn, left);

        mRightTextBtn = newText(context, 15);
        mRightTextBtn.setPadding(padding, 0, padding, 0);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightTextBtn, right);

        mTitle = newText(context, 17);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        title.addRule(CENTER_IN_PARENT);
        addView(mTitle, title);

        mLeftTextBtn.setVisibility(View.GONE);
        mRightTextBtn.setVisibility(View.GONE);
    }

    private static TextView newText(Context context, int sizeSp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public TextView getTitle() {
        return mTitle;
    }

    public void setTitleClickListener(OnClickListener listener) {
        mTitle.setOnClickListener(listener);
    }

    public TextView getLeftTextBtn() {
        return mLeftTextBtn;
    }

    public void setLeftText(int resId) {
        mLeftTextBtn.setText(resId);
    }

    public void setLeftText(CharSequence text) {
        mLeftTextBtn.setText(text);
    }

    public void setLeftTextVisibility(int visibility) {
        mLeftTextBtn.setVisibility(visibility);
    }

    public void setLeftTextOnClickListener(OnClickListener listener) {
        mLeftTextBtn.setOnClickListener(listener);
    }

    public TextView getRightTextBtn() {
        return mRightTextBtn;
    }

    public void setRightText(int resId) {
        mRightTextBtn.setText(resId);
    }

    public void setRightText(CharSequence text) {
        mRightTextBtn.setText(text);
    }

    public void setRightTextVisibility(int visibility) {
        mRightTextBtn.setVisibility(visibility);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        mRightTextBtn.setOnClickListener(listener);
    }

    /**
     * A disabled right button is shown dimmed and takes no clicks.
     */
    public void setRightTextEnabled(boolean enabled) {
        mRightTextBtn.setEnabled(enabled);
        mRightTextBtn.setAlpha(enabled ? 1f : 0.5f);
    }

    private ProgressBar mIndicator;

    /** An icon button on one side: 0 left, 1 right. */
    public void setButton(int which, int drawableId, OnClickListener listener) {
        TextView button = which == 0 ? mLeftTextBtn : mRightTextBtn;
        button.setText("");
        button.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /** A small progress indicator before the title (shown while loading). */
    public void setIndicatorVisibility(int visibility) {
        if (mIndicator == null) {
            if (visibility != View.VISIBLE) {
                return;
            }
            mIndicator = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
            mTitle.setId(View.generateViewId());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(LEFT_OF, mTitle.getId());
            lp.addRule(CENTER_VERTICAL);
            addView(mIndicator, lp);
        }
        mIndicator.setVisibility(visibility);
    }
}
