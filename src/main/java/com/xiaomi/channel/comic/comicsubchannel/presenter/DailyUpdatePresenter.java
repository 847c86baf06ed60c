/*
 * Fetches the daily comic update list from the server on an IO thread and hands the result to an
 * IDailyUpdateView on the main thread. Each getDailyUpdate call first cancels any request still in
 * flight, so only the latest call can reach the view. Binding to the DESTROY lifecycle event stops
 * delivery once the owner is destroyed. A null or empty list is turned into an error, so for each
 * request the view sees either a success or a failure.
 */
package com.xiaomi.channel.comic.comicsubchannel.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.xiaomi.channel.comic.api.ComicQueryApi;
import com.xiaomi.channel.comic.comicsubchannel.view.IDailyUpdateView;
import com.xiaomi.channel.comic.model.ComicDailyUpdateItem;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyUpdatePresenter extends BasePresenter2 {

    /**
     * May be null; both callbacks check it before use.
     */
    IDailyUpdateView mIDailyUpdateView;
    private Subscription mSubscription;

    public DailyUpdatePresenter(IDailyUpdateView listener) {
        mIDailyUpdateView = listener;
    }

    public void getDailyUpdate() {
        // Cancelling the earlier request keeps two overlapping fetches from both reporting to the
        // view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = Observable.create(new Observable.OnSubscribe<List<ComicDailyUpdateItem>>() {
            @Override
            public void call(Subscriber<? super List<ComicDailyUpdateItem>> subscriber) {
                List<ComicDailyUpdateItem> list = ComicQueryApi.getComicDailyUpdateDataFromServer();
                // An empty list counts as failure, so onGetDailyUpdateSucceed is only called with
                // at least one item.
                if (list != null && list.size() > 0) {
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("getDailyUpdate fail "));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<ComicDailyUpdateItem>>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Subscriber<List<ComicDailyUpdateItem>>() {
                    @Override
                    public void onCompleted() {
                        // nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.warn("getDailyUpdate  onError " + e);
                        if (mIDailyUpdateView != null) {
                            // For a null or empty server result this is the message of the
                            // Throwable built above.
                            mIDailyUpdateView.onDailyUpdateFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<ComicDailyUpdateItem> list) {
                        MyLog.warn("getDailyUpdate  onNext ");
                        if (mIDailyUpdateView != null) {
                            mIDailyUpdateView.onGetDailyUpdateSucceed(list);
                        }
                    }
                });
    }
}
