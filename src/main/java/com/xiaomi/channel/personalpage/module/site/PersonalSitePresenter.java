/*
 * Fetches a user's zone list on an IO thread and delivers it on the main thread to a view held
 * only through a weak reference. loadSiteList builds one Observable per call, and the subscription
 * is composed with the presenter's DESTROY lifecycle binding. destroy clears the reference, so any
 * late result is dropped.
 */
package com.xiaomi.channel.personalpage.module.site;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.xiaomi.channel.personalpage.data.PersonalPageDataStore;
import com.xiaomi.channel.personalpage.data.model.HomePageZoomListModel;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PersonalSitePresenter extends BasePresenter2 {
    final static String TAG = PersonalSitePresenter.class.getSimpleName();

    /**
     * Weak, so this presenter does not keep the view alive. Each use must null-check get().
     */
    WeakReference<IPersonalSiteView> mSiteViewRef;

    public PersonalSitePresenter(IPersonalSiteView siteView) {
        mSiteViewRef = new WeakReference<>(siteView);
    }

    public void loadSiteList(final long uuid) {
        // Nothing is loaded when there is no view left to receive the result.
        if (mSiteViewRef == null || mSiteViewRef.get() == null) {
            return;
        }

        Observable.create(new Observable.OnSubscribe<HomePageZoomListModel>() {
            @Override
            public void call(Subscriber<? super HomePageZoomListModel> subscriber) {
                // A blocking data-store call; it runs on Schedulers.io() because of subscribeOn
                // below.
                HomePageZoomListModel model = PersonalPageDataStore.getHomePageZoomList(uuid);
                if (model != null) {
                    subscriber.onNext(model);
                    subscriber.onCompleted();
                } else {
                    // A null model becomes an error, which only reaches the logging handler.
                    // onGetSiteListFailed is not called on this path.
                    subscriber.onError(new Throwable("mode is null"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<HomePageZoomListModel>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Action1<HomePageZoomListModel>() {
                    @Override
                    public void call(HomePageZoomListModel model) {
                        // Checked again because the view may have been garbage-collected, or
                        // cleared by destroy(), while the IO work ran.
                        if (mSiteViewRef == null || mSiteViewRef.get() == null) {
                            return;
                        }
                        mSiteViewRef.get().onGetSiteListSuccess(model.zoneItemList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MyLog.infoWithThrowable(TAG, throwable);
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mSiteViewRef != null) {
            // Clearing the reference makes any pending success callback return early at its null
            // check.
            mSiteViewRef.clear();
        }
    }
}
