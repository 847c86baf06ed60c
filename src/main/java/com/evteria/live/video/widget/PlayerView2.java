package com.evteria.live.video.widget;

import android.view.SurfaceHolder;

/**
 * The view a VideoPlayerPresenter2 draws into; the presenter calls back when a path is set and
 * when the video size is known.
 */
public interface PlayerView2 {

    void onVideoPathSet();

    /**
     * The holder of a SurfaceView, or null for a view that hands the presenter a SurfaceTexture.
     */
    SurfaceHolder getSurfaceHolder();

    void adjustVideoSize(boolean landscape);
}
