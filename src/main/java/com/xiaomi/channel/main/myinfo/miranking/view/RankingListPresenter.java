/*
 * Fetches ranking data and hands it to a RankingListContact.IView. getRankingList checks the
 * connection, then calls one of two request methods depending on the type given to the
 * constructor. Each request runs on the io scheduler, turns a null response or a non-zero retCode
 * into an error, and sends results back on the main thread. A failure is only logged, so the view
 * keeps what it had. The subscription is composed with this presenter's DESTROY event.
 */
package com.xiaomi.channel.main.myinfo.miranking.view;

import com.base.log.MyLog;
import com.base.lifecycle.BasePresenter2;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.main.myinfo.miranking.ReaderRankingActivity;
import com.xiaomi.channel.main.myinfo.miranking.sub.SubMiRankingView;
import com.xiaomi.newmiliao.proto.GetDkDurationRankReq;
import com.xiaomi.newmiliao.proto.GetDkDurationRankRsp;
import com.xiaomi.newmiliao.proto.GetMiRankReq;
import com.xiaomi.newmiliao.proto.GetMiRankRsp;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankingListPresenter extends BasePresenter2 implements RankingListContact.IPresenter {
    private RankingListContact.IView mView;
    private int mType;
    private int mSubType;

    public RankingListPresenter(RankingListContact.IView view, int type, int subType) {
        mView = view;
        mType = type;
        mSubType = subType;
    }

    @Override
    public void getRankingList() {
        // When offline, a toast is shown after a delay of 2000 ms and no request is sent. The list
        // stays empty until RankingListView.onSelect calls this again.
        if (!PacketSender.getInstance().isConnected()) {
            ToastHelper2.showResIdDelayed(com.evteria.live.communication.R.string.voip_network_no_tip, 2000L);
            return;
        }

        // Types 1 and 2 share one request that carries the type itself. Type 3 uses the reader
        // duration request, and any other type does nothing.
        if (mType == SubMiRankingView.EXPERIENCE_RANKING || mType == SubMiRankingView.GOLD_RANKING) {
            getMiRankingList();
        } else if (mType == ReaderRankingActivity.READER_RANKING) {
            getReaderRanking();
        }
    }

    private void getReaderRanking() {
        Observable.create((Observable.OnSubscribe<GetDkDurationRankRsp>) subscriber -> {
            // This body runs on the io thread because of subscribeOn below, so the blocking
            // sendRequest stays off the main thread.
            MyLog.info(TAG, " get reader ranking list");

            GetDkDurationRankReq req = new GetDkDurationRankReq.Builder()
                    .setUuid(UserInfoManager2.getInstance().getUid())
                    .build();
            MyLog.debug(TAG + " get reader ranking list request : \n" + req.toString());
            GetDkDurationRankRsp rsp = ProtoRequestSender.sendRequest(req
                    , "miliao.mifamily.getdkdurationrank"
                    , GetDkDurationRankRsp.ADAPTER);
            // A missing response and a non-zero retCode both end in onError, which the subscriber
            // only logs.
            if (rsp == null) {
                subscriber.onError(new Exception("rsp == null"));
                return;
            }
            if (rsp.getRetCode() != 0) {
                subscriber.onError(new Exception("rsp.getRetCode:" + rsp.getRetCode()));
                return;
            }
            subscriber.onNext(rsp);
            subscriber.onCompleted();
            return;

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribe(rsp -> {
                    // The list and the user's own entry are checked separately, so a response can
                    // update one without the other. If it has no own info, the own-rank row stays
                    // invisible.
                    if (rsp.hasListList()) {
                        mView.updateRankList(rsp.getListList());
                    }
                    if (rsp.hasOwnInfo()) {
                        mView.updateOwnInfo(rsp.getOwnRank(), rsp.getOwnInfo());
                    }
                }, throwable -> MyLog.logThrowable(TAG, throwable));
    }

    private void getMiRankingList() {
        Observable.create((Observable.OnSubscribe<GetMiRankRsp>) subscriber -> {
            MyLog.info(TAG, " get mi ranking list");

            // Unlike the reader request, this one sends both the ranking type and the subType, so
            // each of the four experience/gold and all-time/weekly pages fetches its own list.
            GetMiRankReq req = new GetMiRankReq.Builder()
                    .setUuid(UserInfoManager2.getInstance().getUid())
                    .setType(mType)
                    .setSubType(mSubType)
                    .build();
            MyLog.debug(TAG + " get mi ranking list request : \n" + req.toString());
            GetMiRankRsp rsp = ProtoRequestSender.sendRequest(req
                    , "miliao.mifamily.getmirank"
                    , GetMiRankRsp.ADAPTER);
            if (rsp == null) {
                subscriber.onError(new Exception("rsp == null"));
                return;
            }
            if (rsp.getRetCode() != 0) {
                subscriber.onError(new Exception("rsp.getRetCode:" + rsp.getRetCode()));
                return;
            }
            subscriber.onNext(rsp);
            subscriber.onCompleted();
            return;

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribe(rsp -> {
                    if (rsp.hasListList()) {
                        mView.updateRankList(rsp.getListList());
                    }
                    if (rsp.hasOwnInfo()) {
                        mView.updateOwnInfo(rsp.getOwnRank(), rsp.getOwnInfo());
                    }
                }, throwable -> MyLog.logThrowable(TAG, throwable));
    }
}
