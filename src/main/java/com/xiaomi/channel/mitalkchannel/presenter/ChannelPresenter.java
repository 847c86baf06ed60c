/*
 * Drives a channel-like list screen. start() first shows a response cached in a file for the
 * channel, then loadData() asks the server for fresh data. The data type, set at construction or
 * through setDataType, picks which data-store call fetchData makes. mParam carries the paging
 * value from each response into the next request. Fetches run on the io scheduler,
 * HPTemplateFactory turns each reply into a HomePageRsp that reaches the view on the main thread,
 * and every stream is bound to the DESTROY lifecycle event.
 */
package com.xiaomi.channel.mitalkchannel.presenter;

import com.base.log.MyLog;
import com.base.lifecycle.BasePresenter2;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.michannel.data.ChannelDataStore;
import com.xiaomi.channel.mitalkchannel.HPTemplateFactory;
import com.xiaomi.channel.mitalkchannel.model.HomePageRsp;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.view.IChannelView;
import com.xiaomi.channel.proto.MiTalkChannel.GetHPListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.HplistOperType;

import okio.ByteString;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChannelPresenter extends BasePresenter2 implements IChannelPresenter {
    /**
     * Values for mDataType, each selecting one branch of fetchData; any other value makes
     * fetchData return null.
     */
    public final static int FETCH_DATE_TYPE_NORMAL_CHANNEL = 0;

    public static final int FETCH_DATE_TYPE_SUB_CHANNEL = 1;

    public static final int FETCH_DATE_TYPE_APPEND_CHANNEL = 2;

    public static final int FETCH_DATE_TYPE_MY_FAVORITE = 3;

    public static final int FETCH_DATE_TYPE_DISCUSS = 4;

    public static final int FETCH_DATE_TYPE_SUB_PATCH_WALL = 5;

    /**
     * Used for the file cache, for log prefixes and for most server calls; the discuss and sub
     * patch wall types narrow it to int.
     */
    long mChannelId;

    private int mDataType;

    /**
     * Paging value from the last response, sent with every request; a refresh resets it to null
     * for every type except the append channel.
     */
    ByteString mParam;

    IChannelView mView;

    /**
     * The running server fetch; loadData's timer ticks start nothing while it is still subscribed.
     */
    Subscription mSubscription;

    /**
     * Timer created by loadData, replaced on each call and unsubscribed when a fetch completes or
     * fails.
     */
    Subscription mTimerSubscription;

    public static final String TAG = ChannelPresenter.class.getSimpleName();

    public static final String LOG_FORMAT = "<channel id:%s> %s";

    private ChannelDataStore mDataStore = new ChannelDataStore();

    /**
     * Minimum gap between file-cache writes: 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    private static final int TIME_DURATION = 10 * 60 * 1000;

    /**
     * Time of the last cache write; because it starts at 0, the first non-null response is always
     * written.
     */
    private long mLastRecordTime;

    /**
     * Read only by the sub patch wall branch of fetchData.
     */
    private int sectionId;

    /**
     * Operation type that start() passes to loadData once the cache read ends.
     */
    int operType;

    public ChannelPresenter(IChannelView view) {
        mView = view;
    }

    public ChannelPresenter(IChannelView view, int dataType) {
        mView = view;
        mDataType = dataType;
    }

    public void setDataType(int type) {
        mDataType = type;
    }

    @Override
    public void setChannelId(long id) {
        MyLog.warnWithTag(TAG, " setChannelId " + id);
        mChannelId = id;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        MyLog.warnWithTag(TAG, " setSectionId " + sectionId + " channelId: " + mChannelId);
        this.sectionId = sectionId;
    }

    /**
     * Reads the cached response on the io scheduler and emits it only when its model list is
     * non-empty, so an empty cache never clears the view. Completion and error both call loadData,
     * so the server request starts whether or not a cache was found, and any cached list reaches
     * the view first.
     */
    @Override
    public void start() {
        super.start();

        Observable.create(new Observable.OnSubscribe<HomePageRsp>() {
            @Override
            public void call(Subscriber<? super HomePageRsp> subscriber) {
                HomePageRsp rsp = ChannelFileManager.readChannelModelRspFromFile(mChannelId);
                if (rsp != null && rsp.getModelList() != null && !rsp.getModelList().isEmpty()) {
                    subscriber.onNext(rsp);
                    subscriber.onCompleted();

                    MyLog.infoWithTag(TAG, formatLog("readChannelModelRspFromMap success " + rsp.getModelList().size()));
                } else {
                    subscriber.onCompleted();
                }
            }
        }).
                subscribeOn(Schedulers.io()).
                compose(this.<HomePageRsp>bindUntilEvent(LifecycleEvent.DESTROY)).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<HomePageRsp>() {
                    @Override
                    public void onCompleted() {
                        MyLog.infoWithTag(TAG, formatLog("readChannelModelRspFromMap onCompleted"));
                        loadData(operType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.infoWithTag(TAG, formatLog("readChannelModelRspFromMap onError=" + e.getMessage()));
                        loadData(operType);
                    }

                    @Override
                    public void onNext(HomePageRsp homePageRsp) {
                        MyLog.infoWithTag(TAG, formatLog("readChannelModelRspFromMap onNext "));
                        if (homePageRsp != null) {
                            mView.updateView(homePageRsp);
                        }
                    }
                });
    }

    /**
     * Starts a timer that ticks at 0, 1, ... 9 seconds (interval, then take(10)). Each tick starts
     * a fetch only when no earlier fetch is still subscribed, so a new load does not overlap a
     * running one. The previous timer is cancelled first, so only one timer polls at a time.
     */
    @Override
    public void loadData(int opType) {
        MyLog.infoWithTag(TAG, formatLog("refresh"));
        if (mTimerSubscription != null) {
            mTimerSubscription.unsubscribe();
        }
        mTimerSubscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(10)
                .compose(this.<Long>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                            // a request is still running, wait for the next tick
                        } else {
                            getDataFromServer(opType);
                        }
                    }
                });

    }

    /**
     * Keeps the subscription in mSubscription, which loadData's timer checks. Completion and error
     * both end the view's refresh, with true or false, and cancel the timer so no later tick
     * starts another fetch.
     */
    final void getDataFromServer(int opType) {
        MyLog.infoWithTag(TAG, formatLog("getDataFromServer  " + mDataType));

        mSubscription = fetchData(opType).
                subscribeOn(Schedulers.io()).
                map(data -> {
                    if (data != null) {
                        long now = System.currentTimeMillis();
                        // Writes the raw encoded response at most once per TIME_DURATION. For
                        // example, after a write at t = 0, a response at 300000 ms is not written
                        // and one at 600001 ms is.
                        if (now - mLastRecordTime > TIME_DURATION) {
                            mLastRecordTime = now;
                            MyLog.infoWithTag(TAG, " getDataFromServer writeChannelModelRspToFile " + mChannelId);
                            ChannelFileManager.writeChannelModelRspToFile(mChannelId, ((com.squareup.wire.Message) data).encode());
                        }
                        HomePageRsp rsp = HPTemplateFactory.processRsp((com.squareup.wire.Message) data);

                        // For the favorites type, a response whose getNum() is 0 but whose list is
                        // not empty gets an extra model with UI type -101 inserted at position 0,
                        // ahead of the returned items.
                        if (rsp != null && rsp.getNum() == 0
                                && mDataType == FETCH_DATE_TYPE_MY_FAVORITE && rsp.getModelList() != null && !rsp.getModelList().isEmpty()) {
                            MyLog.infoWithTag(TAG, " getDataFromServer fav_comics_num is 0  channel : " + mChannelId);
                            MiTalkChannelModel model = new MiTalkChannelModel();
                            model.setUiType(-101);
                            rsp.getModelList().add(0, model);
                        }

                        return rsp;
                    } else {
                        // A null response maps to null, which onNext skips, so the view and mParam
                        // stay as they were.
                        return null;
                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                compose(this.<HomePageRsp>bindUntilEvent(LifecycleEvent.DESTROY)).
                subscribe(new Observer<HomePageRsp>() {
                    @Override
                    public void onCompleted() {
                        MyLog.infoWithTag(TAG, formatLog("getChannelObservable onCompleted"));
                        mView.finishRefresh(true);
                        mTimerSubscription.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.infoWithTag(TAG, formatLog("getChannelObservable onError=" + e.getMessage()));
                        mView.finishRefresh(false);
                        mTimerSubscription.unsubscribe();
                    }

                    @Override
                    public void onNext(HomePageRsp homePageRsp) {
                        MyLog.infoWithTag(TAG, formatLog("getChannelObservable onNext"));
                        if (homePageRsp != null) {
                            mView.updateView(homePageRsp);
                            // Keeps this response's paging value for the next non-refresh request.
                            mParam = homePageRsp.getParam();
                        }
                    }
                });
    }

    /**
     * Returns the data-store stream for mDataType and opType. Favorites are fetched by the current
     * user's id rather than the channel id.
     */
    private Observable fetchData(int opType) {
        switch (mDataType) {
            case FETCH_DATE_TYPE_NORMAL_CHANNEL: {
                if (opType == HplistOperType.OT_REFRESH.getValue()) {
                    mParam = null;
                }
                return mDataStore.getHotChannelObservable(mChannelId, mParam, opType);
            }
            case FETCH_DATE_TYPE_SUB_CHANNEL: {
                if (opType == HplistOperType.OT_REFRESH.getValue()) {
                    mParam = null;
                }
                return mDataStore.getSubChannelObservable(mChannelId, mParam, opType);
            }
            // Unlike every other type, the append channel keeps mParam on a refresh.
            case FETCH_DATE_TYPE_APPEND_CHANNEL: {
                return mDataStore.getAppendChannelObservable(mChannelId, mParam, opType);
            }
            case FETCH_DATE_TYPE_MY_FAVORITE: {
                if (opType == HplistOperType.OT_REFRESH.getValue()) {
                    mParam = null;
                }
                return mDataStore.getFavoriteListObservable(UserAccountManager.getInstance().getUserId(), mParam, opType);
            }
            case FETCH_DATE_TYPE_DISCUSS: {
                if (opType == HplistOperType.OT_REFRESH.getValue()) {
                    mParam = null;
                }
                return mDataStore.getDiscussListObservable((int) mChannelId, mParam, opType);
            }
            case FETCH_DATE_TYPE_SUB_PATCH_WALL: {
                if (opType == HplistOperType.OT_REFRESH.getValue()) {
                    mParam = null;
                }
                return mDataStore.getSubSectionObservable((int) mChannelId, sectionId, mParam, opType);
            }
        }
        return null;
    }

    /**
     * Prefixes a message with the channel id: id 42 and "refresh" give "<channel id:42> refresh".
     */
    final String formatLog(String msg) {
        return String.format(LOG_FORMAT, mChannelId, msg);
    }

    /**
     * Cancels only a running fetch. The timer from loadData ends by itself after its tenth tick or
     * through its DESTROY binding.
     */
    @Override
    public void stop() {
        super.stop();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Drops the view reference after the base class has been destroyed.
     */
    @Override
    public void destroy() {
        super.destroy();
        mView = null;
    }
}
