/*
 * Two-line title view that inflates its own title and subtitle layout. The references are bound,
 * and anti-aliasing is turned on, in the constructor and again on each size change. Repeating this
 * has no further effect, because OR-ing a flag that is already set leaves the paint flags
 * unchanged.
 */
package com.base.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.R;

/**
 * 两行文本（大标题与副标题）
 */
public class CenterTextView extends LinearLayout {
    TextView titleView, subTitleView;

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout to this view so that the ids are found directly on it.
        LayoutInflater.from(context).inflate(R.layout.center_text_view, this, true);
        bindViews();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        // Both ids must exist in the inflated layout, since their paints are used without checking
        // the views for null.
        subTitleView = (TextView) findViewById(R.id.sub_title);
        if (titleView.getPaint() != null) {
            // Turns on anti-aliasing while keeping any other paint flags such as underline or
            // strike-through.
            titleView.getPaint().setFlags(titleView.getPaint().getFlags() | Paint.ANTI_ALIAS_FLAG);//去除锯齿
        }

        if (subTitleView.getPaint() != null) {
            subTitleView.getPaint().setFlags(subTitleView.getPaint().getFlags() | Paint.ANTI_ALIAS_FLAG);//去除锯齿
        }
    }

    /**
     * 设置小标title
     *
     * @param text
     */
    public void setSubTitle(CharSequence text) {
        // Setting a subtitle also makes it visible. setTitle leaves visibility alone.
        subTitleView.setVisibility(View.VISIBLE);
        subTitleView.setText(text);
    }

    /**
     * 设置大标题
     *
     * @param text
     */
    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }
}
