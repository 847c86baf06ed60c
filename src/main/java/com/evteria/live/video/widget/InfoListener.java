package com.evteria.live.video.widget;

import android.os.Message;

import com.base.log.MyLog;
import com.mi.live.engine.media.player.IVideoPlayer;

class InfoListener implements IVideoPlayer.OnInfoListener {

    final VideoPlayerPresenter2 presenter;

    /**
     * Ctor.
     */
    InfoListener(VideoPlayerPresenter2 base) {
        presenter = base;
    }

    /**
     * 当出现media player的任何信息时获得通知，如buffering, video rendering 启动, video size changes, timed text时.
     *
     * @param mp the player that reports the info
     * @param what 信息类型
     * @param extra 任意值
     * @return 总是返回true
     */
    @Override
    public boolean onInfo(IVideoPlayer mp, int what, int extra) {
        // Code 50001 means the stream reloaded, so the presenter is put back to prepared (2). Only
        // the what code is forwarded; extra is dropped.
        if (what == 50001) {
            MyLog.debugWithTag(presenter.tag, "MEDIA_INFO_RELOADED");
            presenter.state = 2;
        }

        if (presenter.callback != null) {
            final Message message = Message.obtain();
            message.what = what;
            presenter.callback.onInfo(message);
        }

        return true; //已经处理
    }
}
