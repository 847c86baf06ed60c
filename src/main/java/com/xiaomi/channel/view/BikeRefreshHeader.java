/*
 * Pull-to-refresh header that plays a frame animation while refreshing and scales its image by how
 * far the header is revealed. onRefresh sets the animation as the image background and starts it.
 * Completion and becoming invisible both stop it and rewind to frame 0.
 */
package com.xiaomi.channel.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.app.GlobalData;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;
import com.xiaomi.channel.view.interfaces.IHeaderView;

/**
 * 带帧动画的下拉刷新头
 */
public class BikeRefreshHeader extends LinearLayout implements IHeaderView {
    private AnimationDrawable mAnimation;
    private ImageView mImageView;

    /**
     * Reveal distance in pixels at which the image reaches full size.
     */
    private float maxWidth = ScreenUtils2.dpToPx(66.7f);

    public BikeRefreshHeader(Context context) {
        super(context);
        init(context);
    }

    public BikeRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        inflateContentView(context);
        mImageView = (ImageView) findViewById(R.id.image);
        // The drawable is loaded once and reused for every refresh.
        mAnimation = (AnimationDrawable) GlobalData.getApplication().getResources().getDrawable(R.drawable.pull_refresh_anim);
    }

    protected void inflateContentView(final Context context) {
        inflate(context, R.layout.refresh_header_bike, this);
    }

    @Override
    public void onRefresh() {
        mImageView.setBackground(mAnimation);
        mAnimation.start();
    }

    @Override
    public void onRefreshComplete(String error) {
        reset();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 根据头部露出的高度缩放图片
        float scale = Math.min((int) (top + maxWidth) / maxWidth, 1);
        mImageView.setScaleX(scale);
        mImageView.setScaleY(scale);
    }

    @Override
    public void onMove(int offset) {
    }

    @Override
    public void onViewInVisible() {
        reset();
    }

    private void reset() {
        mAnimation.stop();
        mAnimation.selectDrawable(0);
    }
}
