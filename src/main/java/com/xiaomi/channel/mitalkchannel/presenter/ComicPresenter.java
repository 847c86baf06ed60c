/*
 * Loads a day's comic list for the current user into an IChannelView. Each loadData call cancels
 * any running request and resets the paging value on a refresh. It then calls the repository on
 * the io scheduler, converts the reply with HPTemplateFactory and delivers it on the main thread.
 * The paging value from each reply is sent with the next request.
 */
package com.xiaomi.channel.mitalkchannel.presenter;

import com.base.log.MyLog;
import com.base.lifecycle.BasePresenter2;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.mitalkchannel.HPTemplateFactory;
import com.xiaomi.channel.mitalkchannel.model.HomePageRsp;
import com.xiaomi.channel.mitalkchannel.repository.ComicChannelRepository;
import com.xiaomi.channel.mitalkchannel.view.IChannelView;
import com.xiaomi.channel.proto.MiTalkChannel.GetHPListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.HplistOperType;

import okio.ByteString;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComicPresenter extends BasePresenter2 implements IChannelPresenter {

    IChannelView mView;

    private Subscription mSubscription;

    /**
     * Paging value from the last reply; null after a refresh.
     */
    ByteString mParam;

    /**
     * Day sent to the repository. It is read only when the request runs on the io thread, so
     * setDay must come before loadData.
     */
    int day;

    private int operType;

    ComicChannelRepository mRepository;

    public ComicPresenter(IChannelView view) {
        this.mView = view;
        mRepository = new ComicChannelRepository();
    }

    /**
     * Has no effect here: the list is chosen by day and user, not by channel id.
     */
    @Override
    public void setChannelId(long id) {
        // do nothing
    }

    public void setDay(int day) {
        MyLog.infoWithTag(TAG, "setDay  " + day);
        this.day = day;
    }

    @Override
    public void loadData(int opType) {
        getDataFromServer(opType);
    }

    /**
     * Cancelling the earlier subscription first keeps a late reply to an older request from
     * updating the view or overwriting mParam.
     */
    private void getDataFromServer(int opType) {
        MyLog.infoWithTag(TAG, "getDataFromServer ");
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        if (opType == HplistOperType.OT_REFRESH.getValue()) {
            mParam = null;
        }

        mSubscription =  Observable.create(new Observable.OnSubscribe<HomePageRsp>() {
            @Override
            public void call(Subscriber<? super HomePageRsp> subscriber) {
                com.squareup.wire.Message rsp = mRepository.getDayComicList(UserAccountManager.getInstance().getUserId(), opType, mParam, day);

                HomePageRsp homePageRsp = HPTemplateFactory.processRsp(rsp);

                if(homePageRsp != null) {
                    subscriber.onNext(homePageRsp);
                    subscriber.onCompleted();
                } else {
                    // A null result from processRsp becomes an error, so the view gets
                    // finishRefresh(false) and mParam is kept.
                    subscriber.onError(new Throwable(" HomePageRsp is null"));
                }
            }
        }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                compose(this.<HomePageRsp>bindUntilEvent(LifecycleEvent.DESTROY)).
                subscribe(new Observer<HomePageRsp>() {
                    @Override
                    public void onCompleted() {
                        MyLog.infoWithTag(TAG, "getDataFromServer onCompleted");
                        mView.finishRefresh(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.infoWithTag(TAG, "getDataFromServer onError=" + e.getMessage());
                        mView.finishRefresh(false);
                    }

                    @Override
                    public void onNext(HomePageRsp homePageRsp) {
                        MyLog.infoWithTag(TAG, "getDataFromServer onNext");
                        if (homePageRsp != null) {
                            mView.updateView(homePageRsp);
                            // The stored paging value goes out with the next non-refresh request.
                            mParam = homePageRsp.getParam();
                        }
                    }
                });
    }
}
