package com.evteria.live.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Video surface on a SurfaceView (used on KitKat and older): owns a VideoPlayerPresenter2 and
 * hands it the surface as it is created, changed and destroyed (SurfaceCallback).
 */
public class VideoPlayerView extends SurfaceView implements VideoPlayerViewBase, PlayerView2 {

    static final String tag = "VideoPlayerView";

    /** Read by SurfaceCallback too. */
    final VideoPlayerPresenter2 presenter;
    /** The holder of the current surface, kept by SurfaceCallback. */
    SurfaceHolder surfaceHolder;
    private int mTransMode = VideoViewSizer.TRANS_MODE_FILL;
    private int mType;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        presenter = new VideoPlayerPresenter2(0, 0, true);
        presenter.setViewCallback(this);
        getHolder().addCallback(new SurfaceCallback(this));
    }

    @Override
    public VideoPlayerPresenter getPlayerPresenter() {
        return presenter;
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
        presenter.setVideoSize(width, height);
    }

    @Override
    public void onVideoPathSet() {
        requestLayout();
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return getHolder();
    }

    @Override
    public void adjustVideoSize(boolean landscape) {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = VideoViewSizer.measure(widthMeasureSpec, heightMeasureSpec,
                presenter.getVideoWidth(), presenter.getVideoHeight(), mTransMode);
        setMeasuredDimension(size[0], size[1]);
    }

}
