/*
 * Title bar that inflates its own layout into itself and keeps references to a left and a right
 * image button and a bottom divider, which callers can hide or show.
 */
package com.xiaomi.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.base.view.BaseTitleBar;
import com.evteria.live.main.R;

public class MainTitleBar extends BaseTitleBar {
    private View mBottomLine;
    private ImageView mLeftImageBtn;
    private ImageView mRightImageBtn;

    public MainTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.main_title_bar, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLeftImageBtn = (ImageView) findViewById(R.id.search_iv);
        mRightImageBtn = (ImageView) findViewById(R.id.right_image_btn);
        mBottomLine = findViewById(R.id.bottom_line);
    }

    public void hideBottomLine() {
        mBottomLine.setVisibility(View.GONE);
    }

    public void showBottomLine() {
        mBottomLine.setVisibility(View.VISIBLE);
    }
}
