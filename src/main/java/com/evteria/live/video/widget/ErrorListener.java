/*
 * Records every player error in the presenter's shared state as -1, then forwards the framework
 * code to the presenter's callback. The exceptions are framework code -1040 and an impl code equal
 * to the stream-not-found code: for those it returns false and does not notify.
 */
package com.evteria.live.video.widget;

import com.base.log.MyLog;
import com.mi.live.engine.media.player.IVideoPlayer;
import com.xiaomi.player.enums.AVErrorState;

class ErrorListener implements IVideoPlayer.OnErrorListener {

    final VideoPlayerPresenter2 presenter;

    /**
     * Ctor.
     */
    ErrorListener(VideoPlayerPresenter2 base) {
        presenter = base;
    }

    /**
     * 当 media file failed for any reason时获得通知.
     */
    @Override
    public boolean onError(IVideoPlayer mp, int framework_err, int impl_err) {
        MyLog.errorWithTag(presenter.tag, "framework_err = " + framework_err + " , impl_err = " + impl_err);
        presenter.state = -1;//记录当前是出错了的
        if (framework_err == -1040 || impl_err == AVErrorState.AVErrorStreamNotFound.getCode()) {
            return false;
        }

        // Only the framework code reaches the callback; impl_err is just logged.
        if (presenter.callback != null) {
            presenter.callback.onError(framework_err);
        }

        return true;
    }
}
