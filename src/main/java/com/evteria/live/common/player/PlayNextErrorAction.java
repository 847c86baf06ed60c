/*
 * Error consumer for the play-history subscription in playNext; it logs the throwable under the
 * manager's tag, and playback is not affected.
 */
package com.evteria.live.common.player;

import com.base.log.MyLog;

import rx.functions.Action1;

class PlayNextErrorAction implements Action1 {
    final AudioPlayerManager manager;

    PlayNextErrorAction(AudioPlayerManager player) {
        manager = player;
    }

    public void call(Object obj) {
        logError((Throwable) obj);
    }

    public void logError(Throwable thrown) {
        MyLog.verboseWithTagAndThrowable(AudioPlayerManager.TAG, "playNext error from observable", thrown);
    }
}
