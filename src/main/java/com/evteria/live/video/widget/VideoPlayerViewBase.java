package com.evteria.live.video.widget;

/**
 * What the player screens use of a video surface view (SurfaceView or TextureView based).
 */
public interface VideoPlayerViewBase {

    VideoPlayerPresenter getPlayerPresenter();

    /**
     * How the video fits the view: {@link VideoViewSizer#TRANS_MODE_FILL} stretches it over the
     * view, {@link VideoViewSizer#TRANS_MODE_FIT} keeps its ratio inside the view,
     * {@link VideoViewSizer#TRANS_MODE_CROP} keeps its ratio and covers the view.
     */
    void setVideoTransMode(int mode);

    /**
     * The kind of content shown (set by the owning player view, kept for it).
     */
    void setType(int type);

    void setVideoSize(int width, int height);
}
