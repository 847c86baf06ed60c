package com.evteria.live.communication.game.activity;

import com.xiaomi.channel.quickgame.QuickGameApi;

import rx.functions.Action1;

/**
 * Keeps my best score in this game as the score played before (shown on the result view).
 */
class GameInfoNextAction implements Action1<QuickGameApi.MyGameInfo> {
    private final MiniGameActivity activity;

    GameInfoNextAction(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(QuickGameApi.MyGameInfo info) {
        if (info != null && activity.gameData != null) {
            activity.gameData.curScore = info.maxScore;
        }
    }
}
