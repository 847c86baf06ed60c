package com.evteria.live.communication.game.loader;

import com.base.log.MyLog;
import com.xiaomi.channel.quickgame.QuickGameApi;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.newmiliao.proto.GameInfo;
import com.xiaomi.newmiliao.proto.GetGameListReq;
import com.xiaomi.newmiliao.proto.GetGameListRsp;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 聊天输入栏里的游戏列表：先给上次拉到的列表，再去服务器拉新的
 */
public class GameDataLoader {
    private static final String TAG = "GameDataLoader";

    /** 上次从服务器拉到的列表 */
    private static final List<GameInfo> sCachedList = new ArrayList<>();

    public interface GameDataListener {
        void onGetListFromDB(List<GameInfo> dataList);

        void onGetListFromServer(List<GameInfo> dataList);
    }

    public void load(final GameDataListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (sCachedList) {
            if (!sCachedList.isEmpty()) {
                listener.onGetListFromDB(new ArrayList<>(sCachedList));
            }
        }
        Observable.fromCallable(() -> {
            GetGameListReq req = new GetGameListReq(UserInfoManager2.getInstance().getUid());
            GetGameListRsp rsp = ProtoRequestSender.sendRequest(req,
                    QuickGameApi.CMD_GET_GAME_LIST, GetGameListRsp.ADAPTER);
            List<GameInfo> list = new ArrayList<>();
            if (rsp != null && rsp.retCode != null && rsp.retCode == 0 && rsp.infos != null) {
                list.addAll(rsp.infos);
                synchronized (sCachedList) {
                    sCachedList.clear();
                    sCachedList.addAll(list);
                }
            }
            return list;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onGetListFromServer, e -> MyLog.e(TAG, e));
    }
}
