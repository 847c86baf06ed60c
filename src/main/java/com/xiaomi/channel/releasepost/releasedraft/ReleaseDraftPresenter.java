/*
 * Loads a user's draft records for one feeds type from ReleasePostDaoAdapter on the io scheduler
 * and passes the list to the callback on the main thread, ending at the DESTROY event. Only the
 * latest request is kept: each new call unsubscribes the previous one, so a superseded load stops
 * delivering its result.
 */
package com.xiaomi.channel.releasepost.releasedraft;

import com.base.lifecycle.BasePresenter2;
import com.xiaomi.channel.releasepost.daoadapter.ReleasePostDaoAdapter;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReleaseDraftPresenter extends BasePresenter2 {

    OnReleaseDraftGetCallBack mDraftGetCallBack;
    /**
     * Subscription of the most recent load, used to cancel it when a new one starts.
     */
    private Subscription mSubscription;

    public ReleaseDraftPresenter(OnReleaseDraftGetCallBack callBack) {
        this.mDraftGetCallBack = callBack;
    }

    public void getReleaseDraftData(final long uid, final int queryType) {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = Observable.create(new Observable.OnSubscribe<List<BasePostReleaseData>>() {
            @Override
            public void call(Subscriber<? super List<BasePostReleaseData>> subscriber) {
                // The DAO is queried with the user id and feeds type as given.
                List<BasePostReleaseData> datas = ReleasePostDaoAdapter.getInstance().getPostReleaseDatas(uid,queryType);
                subscriber.onNext(datas);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .compose(this.<List<BasePostReleaseData>>bindUntilEvent(LifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<BasePostReleaseData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed load gives no callback, so the list on screen keeps its previous
                    // contents.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<BasePostReleaseData> post) {
                        // A null list is skipped, but an empty list is passed on, and the activity
                        // then clears its rows.
                        if (null != post) {
                            mDraftGetCallBack.onReleaseDraft(post);
                        }
                    }
                });

    }


}
