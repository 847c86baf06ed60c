package com.evteria.live.video.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.TextureView;

/**
 * Video surface on a TextureView: owns a VideoPlayerPresenter2 and hands it the SurfaceTexture as
 * it comes and goes.
 */
public class VideoPlayerTextureView extends TextureView implements VideoPlayerViewBase, PlayerView2,
        TextureView.SurfaceTextureListener {

    private final VideoPlayerPresenter2 mPresenter;
    private int mTransMode = VideoViewSizer.TRANS_MODE_FILL;
    private int mType;

    public VideoPlayerTextureView(Context context) {
        this(context, null);
    }

    public VideoPlayerTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPresenter = new VideoPlayerPresenter2(0, 0, true);
        mPresenter.setViewCallback(this);
        setSurfaceTextureListener(this);
    }

    @Override
    public VideoPlayerPresenter getPlayerPresenter() {
        return mPresenter;
    }

    @Override
    public void setVideoTransMode(int mode) {
        mTransMode = mode;
        requestLayout();
    }

    @Override
    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    @Override
    public void setVideoSize(int width, int height) {
        mPresenter.setVideoSize(width, height);
    }

    @Override
    public void onVideoPathSet() {
        requestLayout();
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return null;
    }

    @Override
    public void adjustVideoSize(boolean landscape) {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = VideoViewSizer.measure(widthMeasureSpec, heightMeasureSpec,
                mPresenter.getVideoWidth(), mPresenter.getVideoHeight(), mTransMode);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mPresenter.onSurfaceTextureAvailable(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * The presenter releases the texture itself, so the view must not.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mPresenter.onSurfaceDestroyed();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
