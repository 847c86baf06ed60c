/*
 * Fetches minigame data for the signed-in user from GameBusiApi and turns each protobuf response
 * entry into a model item. Each getter reads the current uid from UserAccountManager, makes one
 * request and returns a new list. That list is empty when the response is null, so callers never
 * get null back. Clearing history is the one fire-and-forget call: it runs on an io thread and
 * only logs failures.
 */
package com.xiaomi.channel.minigame.data;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.location.LocationInfo;
import com.evteria.live.communication.game.api.GameBusiApi;
import com.xiaomi.channel.minigame.model.FriendRankItem;
import com.xiaomi.channel.minigame.model.HistoryItem;
import com.xiaomi.channel.minigame.model.PlayerNearbyItem;
import com.xiaomi.channel.proto.GameBusi.FriendRankRsp;
import com.xiaomi.channel.proto.GameBusi.GetPlayHistoryRsp;
import com.xiaomi.channel.proto.GameBusi.GetPlayersNearbyRsp;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Static helpers that fetch minigame data for the signed-in user; the getters block the
 * calling thread, so callers run them off the main thread.
 */
public class GameBusiDataManager {
    /**
     * Converts each history entry through HistoryItem.parseFromPB and keeps the server's order; a
     * response with three entries gives a three-item list.
     */
    public static List<HistoryItem> getHistoryItemFromServer() {
        GetPlayHistoryRsp rsp = GameBusiApi.getPlayHistory(UserAccountManager.getInstance().getUid());
        List<HistoryItem> ll = new ArrayList<>();
        // A null response leaves the list empty instead of failing at getHistoryItemList().
        if(rsp != null) {
            for (int i = 0; i < rsp.getHistoryItemList().size(); i++) {
                ll.add(HistoryItem.parseFromPB(rsp.getHistoryItemList().get(i)));
            }
        }
        return ll;
    }

    /**
     * Returns at once, and nothing tells the caller when the clear has finished. A fetch made
     * right after this call may still see the old history.
     */
    public static void clearHistoryItemFromServer() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                GameBusiApi.clearPlayHistory(UserAccountManager.getInstance().getUid());
                // Completes without emitting anything, so the empty onNext action below never
                // runs; only the error action can do anything.
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                               @Override
                               public void call(Object object) {
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                MyLog.logThrowable(GameBusiDataManager.class.getSimpleName(), throwable);
                            }
                        });
    }

    /**
     * Despite its name, this overload returns nearby players for the given location, not friend
     * ranks. It differs from the next method only in its parameter type.
     */
    public static List<PlayerNearbyItem> getFriendRankFromServer(LocationInfo location) {
        GetPlayersNearbyRsp rsp = GameBusiApi.getPlayersNearby(UserAccountManager.getInstance().getUid(), location);
        List<PlayerNearbyItem> ll = new ArrayList<>();
        if(rsp != null) {
            for(int i = 0; i < rsp.getInfoList().size(); i++)
                ll.add(PlayerNearbyItem.parseFromPB(rsp.getInfoList().get(i)));
        }
        return ll;
    }

    /**
     * Returns the ranked friends for one game, in the order the server sends them; a null response
     * gives an empty list.
     */
    public static List<FriendRankItem> getFriendRankFromServer(int gameId) {
        FriendRankRsp rsp = GameBusiApi.getFriendRank(UserAccountManager.getInstance().getUid(), gameId);
        List<FriendRankItem> ll = new ArrayList<>();
        if(rsp != null) {
            for(int i = 0; i < rsp.getRankItemList().size(); i++)
                ll.add(FriendRankItem.parseFromPB(rsp.getRankItemList().get(i)));
        }
        return ll;
    }
}
