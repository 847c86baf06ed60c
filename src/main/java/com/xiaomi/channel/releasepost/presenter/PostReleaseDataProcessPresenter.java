/*
 * Loads one post release record by client id and saves a draft record, both through the
 * ReleasePostDaoAdapter singleton. The database work runs on the RxJava io scheduler and results
 * come back on the Android main thread. Each chain is bound to the presenter's DESTROY lifecycle
 * event, so it stops when the presenter is destroyed. Loaded records go to the listener given in
 * the constructor, while a save reports nothing back and only logs a failure.
 */
package com.xiaomi.channel.releasepost.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.xiaomi.channel.releasepost.daoadapter.ReleasePostDaoAdapter;
import com.xiaomi.channel.releasepost.listener.OnReleaseDataGetListener;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PostReleaseDataProcessPresenter extends BasePresenter2 {

    /**
     * Receives loaded records on the main thread; it may be null, which is checked before each
     * call.
     */
    OnReleaseDataGetListener mListener;

    public PostReleaseDataProcessPresenter(OnReleaseDataGetListener listener) {
        mListener = listener;
    }

    /**
     * Emits at most one record: when the DAO returns null for the client id, the stream only
     * completes and the listener is not called. An exception while reading ends the chain in the
     * empty onError, also with no callback.
     */
    public void getReleaseDataFromDB(final long clientId) {
        Observable.create(new Observable.OnSubscribe<BasePostReleaseData>() {
            @Override
            public void call(Subscriber<? super BasePostReleaseData> subscriber) {
                BasePostReleaseData basePostReleaseData = ReleasePostDaoAdapter.getInstance().getPostReleaseData(clientId);
                if (basePostReleaseData != null) {
                    subscriber.onNext(basePostReleaseData);
                }
                subscriber.onCompleted();
            }
        }).compose(this.<BasePostReleaseData>bindUntilEvent(LifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BasePostReleaseData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BasePostReleaseData basePostReleaseData) {
                        if (null != mListener && null != basePostReleaseData) {
                            mListener.onReleaseDataGet(basePostReleaseData);
                        }
                    }
                });

    }

    /**
     * Sets the status on the caller's own object on the io thread before inserting it, so the
     * stored row carries that status. The stream emits no items, so the first action never runs
     * and only a failure reaches the logging action.
     */
    public void saveDraftToDB(final BasePostReleaseData data) {
        Observable.create(new Observable.OnSubscribe<BasePostReleaseData>() {
            @Override
            public void call(Subscriber<? super BasePostReleaseData> subscriber) {
                // 13: release status of a saved draft
                data.setReleaseStatus(13);
                ReleasePostDaoAdapter.getInstance().insertPostReleaseData(data);
                subscriber.onCompleted();
            }
        }).compose(this.<BasePostReleaseData>bindUntilEvent(LifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MyLog.verboseWithTagAndThrowable(TAG, "error while calling saveDraftToDB", throwable);
                    }
                });
    }
}
