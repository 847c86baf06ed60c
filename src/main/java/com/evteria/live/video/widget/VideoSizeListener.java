/*
 * Handles size changes reported by the player. It copies the new size into the presenter and asks
 * the view to re-layout. It then picks the play mode and a requested screen orientation from the
 * frame shape, and finally recomputes surface gravity. The stored size is written before
 * updateGravity runs, because updateGravity reads it.
 */
package com.evteria.live.video.widget;

import android.content.pm.ActivityInfo;

import com.base.log.MyLog;
import com.mi.live.engine.media.player.IVideoPlayer;

/**
 * 监听视频变换事件
 */
class VideoSizeListener implements IVideoPlayer.OnVideoSizeChangedListener {

    final VideoPlayerPresenter2 presenter;

    /**
     * Ctor.
     */
    VideoSizeListener(VideoPlayerPresenter2 base) {
        this.presenter = base;
    }

    /**
     * 当宽、高度、横纵比改变时获得通知.
     *
     * @param mp       The Mediaplayer object.
     * @param width    当前的视频宽度.
     * @param height   当前的视频高度.
     * @param sarNum   The sample aspect ratio 宽度.
     * @param sarDen   The sample aspect ratio 长度.
     */
    @Override
    public void onVideoSizeChanged(IVideoPlayer mp, int width, int height, int sarNum, int sarDen) {
        // Logs the old stored size next to the reported size and the player's own size, before the
        // stored size is overwritten.
        MyLog.debugWithTag(presenter.tag,
                String.format("videoSize : ( %d , %d ) ,"
                                + " onVideoSizeChanged: ( %d x %d ) , sarNum / sarDen ( %d / %d ) ,"
                                + " player size: ( %d x %d )",
                        presenter.videoWidth, presenter.videoHeight,
                        width, height,
                        sarNum, sarDen,
                        mp.getVideoWidth(), mp.getVideoHeight()));

        presenter.videoWidth = width;
        presenter.videoHeight = height;

        if (presenter.surfaceView != null) {
            presenter.surfaceView.adjustVideoSize(presenter.landscape);
        }

        // Wider than tall means landscape, play mode 0; taller than wide means portrait, play mode
        // 1. A square frame such as 720x720 matches neither branch, so the play mode and
        // orientation stay unchanged.
        if (width > height) {
            presenter.playMode = 0;
            MyLog.infoWithTag(presenter.tag, "onVideoSizeChanged requestOrientation playMode = " + presenter.playMode);
            if (presenter.callback != null) {
                presenter.callback.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (width < height) {
            presenter.playMode = 1;
            MyLog.infoWithTag(presenter.tag, "onVideoSizeChanged requestOrientation playMode = " + presenter.playMode);
            if (presenter.callback != null) {
                presenter.callback.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // Runs last so gravity uses the new size. It still returns early if an explicit gravity
        // size was set.
        presenter.updateGravity();
    }
}
