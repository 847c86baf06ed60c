/*
 * Loads comic lists for a ranking screen and reports them to a RankingNotifyView. Both loaders run
 * the server query on an IO thread, deliver on the main thread and stop delivering after the
 * DESTROY lifecycle event. They share one subscription field, so starting either loader cancels
 * whichever request of either kind is still running, and only the most recent call reaches the
 * view. Both report success through onGetRankingListSucceed, passing the caller's isFirst flag
 * back unchanged, and report failure through onGetRankingListFail.
 */
package com.xiaomi.channel.comic.comicsubchannel.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.xiaomi.channel.comic.api.ComicQueryApi;
import com.xiaomi.channel.comic.comicsubchannel.view.RankingNotifyView;
import com.xiaomi.channel.comic.model.ComicDetailData;
import com.xiaomi.channel.comic.model.ComicHotlistResult;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankingListPresenter extends BasePresenter2 {

    /**
     * Shared by both loaders; holds only the latest request of either kind.
     */
    private Subscription mSubscription;
    RankingNotifyView mRankingNotifyView;

    public RankingListPresenter(RankingNotifyView rankingNotifyView) {
        this.mRankingNotifyView = rankingNotifyView;
    }

    /**
     * Requests the popular list for the given page; isFirst plays no part in the query and is only
     * echoed to the view so it can tell a first page from a follow-up.
     */
    public void getRankingList(final boolean isFirst, final int page) {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = Observable.create(new Observable.OnSubscribe<ComicHotlistResult>() {
            @Override
            public void call(Subscriber<? super ComicHotlistResult> subscriber) {
                ComicHotlistResult comicHotlistResult =  ComicQueryApi.getPopularComicList(page);
                // Only a null result is treated as failure; a non-null result with an empty list
                // still goes to onNext.
                if (comicHotlistResult != null) {
                    subscriber.onNext(comicHotlistResult);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("getDailyUpdate fail "));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ComicHotlistResult>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Subscriber<ComicHotlistResult>() {
                    @Override
                    public void onCompleted() {
                        // nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.warn("getDailyUpdate  onError " + e);
                        if (mRankingNotifyView != null) {
                            mRankingNotifyView.onGetRankingListFail();
                        }
                    }

                    @Override
                    public void onNext(ComicHotlistResult result) {
                        MyLog.warn("getDailyUpdate  onNext ");
                        if (mRankingNotifyView != null) {
                            // The view gets the list taken out of the result, not the result
                            // object itself.
                            mRankingNotifyView.onGetRankingListSucceed(result.getList(),isFirst);
                        }
                    }
                });
    }

    /**
     * Fetches the finished-comic list and reports it through the same view callbacks as
     * getRankingList; isFirst is only echoed back.
     */
    public void getFinishedComicList(final boolean isFirst, final int page) {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = Observable.create(new Observable.OnSubscribe<List<ComicDetailData>>() {
            @Override
            public void call(Subscriber<? super List<ComicDetailData>> subscriber) {
                List<ComicDetailData> list = ComicQueryApi.getFinishedComicList();
                // There is no null or empty check here, so whatever the query returns is passed to
                // onNext as is.
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<ComicDetailData>>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Subscriber<List<ComicDetailData>>() {
                    @Override
                    public void onCompleted() {
                        // nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.warn("getDailyUpdate  onError " + e);
                        if (mRankingNotifyView != null) {
                            // Failures of both loaders go to the same view callback.
                            mRankingNotifyView.onGetRankingListFail();
                        }
                    }

                    @Override
                    public void onNext(List<ComicDetailData> itemList) {
                        MyLog.warn("getDailyUpdate  onNext ");
                        if (mRankingNotifyView != null) {
                            mRankingNotifyView.onGetRankingListSucceed(itemList,isFirst);
                        }
                    }
                });
    }
}
