package com.evteria.live.communication.game.activity;

import com.base.log.MyLog;

import rx.functions.Action1;

/**
 * The game info lookup failed; the screen goes on without it.
 */
class GameInfoErrorAction implements Action1<Throwable> {
    private final MiniGameActivity activity;

    GameInfoErrorAction(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        MyLog.w("MiniGameActivity", "loadGameInfo failed", throwable);
    }
}
