package com.evteria.live.communication.game.activity;

import com.xiaomi.channel.quickgame.QuickGameApi;

import rx.Observable;
import rx.Subscriber;

/**
 * Asks the server for my own scores in this screen's game.
 */
class GameInfoSubscriber implements Observable.OnSubscribe<QuickGameApi.MyGameInfo> {
    private final MiniGameActivity activity;

    GameInfoSubscriber(MiniGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super QuickGameApi.MyGameInfo> subscriber) {
        subscriber.onNext(QuickGameApi.getMyRank(String.valueOf(activity.gameData.gameId)));
        subscriber.onCompleted();
    }
}
