/*
 * Forwards SurfaceHolder lifecycle events from the player view to its presenter. Creation hands
 * the new surface to setSurface, which applies the presenter's interrupt-mode logic. A size or
 * format change swaps the surface directly. Destruction lets the presenter detach and release its
 * surfaces.
 */
package com.evteria.live.video.widget;

import android.view.SurfaceHolder;

import com.base.log.MyLog;

/**
 * 创建接口、surface变化与销毁的回调类
 */
class SurfaceCallback implements SurfaceHolder.Callback {

    final VideoPlayerView view;

    /**
     * Ctor.
     */
    SurfaceCallback(VideoPlayerView base) {
        view = base;
    }

    /**
     * 当surface创建完成时调用.
     *
     * @param holder 新的SurfaceHolder访问surface
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MyLog.debugWithTag(VideoPlayerView.tag, "surfaceCreated");
        view.surfaceHolder = holder;
        // setSurface may also open the video or restart playback, depending on the presenter's
        // interrupt mode.
        view.presenter.setSurface(view.surfaceHolder.getSurface());
    }

    /**
     * 当surface format或者size改变时调用.
     *
     * @param holder 改变了的SurfaceHolder
     *
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MyLog.infoWithTag(VideoPlayerView.tag, "surfaceChanged");
        view.surfaceHolder = holder;
        // replaceSurface only swaps the surface: it neither releases the old one nor opens or
        // restarts playback.
        view.presenter.replaceSurface(view.surfaceHolder.getSurface());
        view.invalidate();
    }

    /**
     * 当surface被destroy前调用.
     *
     * @param holder 即将被destroyed的SurfaceHolder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MyLog.infoWithTag(VideoPlayerView.tag, "surfaceDestroyed");
        view.presenter.onSurfaceDestroyed();
    }
}
