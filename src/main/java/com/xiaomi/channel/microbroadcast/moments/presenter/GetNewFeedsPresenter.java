/*
 * Checks in the background whether new feeds exist and, when they do, lights a red dot.
 * getNewFeeds runs at most once per two minutes. It reads the stored last update time from
 * preferences on an io thread and asks GetBroadcastRepository for the server's latest time. On the
 * main thread it then saves a newer time and posts ShowRedDotEvent(true). The subscription is
 * bound to the DESTROY lifecycle event, so a result that arrives after destruction is dropped.
 */
package com.xiaomi.channel.microbroadcast.moments.presenter;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.xiaomi.channel.eventbus.EventClass;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetNewFeedsPresenter extends BasePresenter2 {

    private static final String TAG = "GetNewFeedsPresenter";

    /**
     * An instance is needed because getNewFeeds is the repository's only non-static method.
     */
    GetBroadcastRepository mRepository = new GetBroadcastRepository();

    // 2分钟
    private static final int CHECK_DURATION = 120 * 1000;

    /**
     * Starts at 0, so the first call always passes the throttle, since the current time minus 0
     * far exceeds 120000 ms.
     */
    volatile long mLastCheckTime;

    /**
     * Written on the io thread from preferences and read and updated on the main thread in onNext;
     * volatile makes each thread see the other's latest write.
     */
    volatile long mLastUpdateTime;

    public void getNewFeeds(long uuid) {
        MyLog.warnWithTag(TAG, " getNewFeeds " + uuid + " last check time: " +
                        mLastCheckTime + " updateTime: " + mLastUpdateTime
        );

        // Throttle check. mLastCheckTime is set here, on the calling thread, before the request
        // starts, so a call made right after cannot start a second request.
        if (System.currentTimeMillis() - mLastCheckTime < CHECK_DURATION) {
            MyLog.infoWithTag(TAG, " getNewFeeds its not time");
            return;
        }
        mLastCheckTime = System.currentTimeMillis();

        Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                // Reloaded from preferences on every run, so a time saved before a process restart
                // still counts and the in-memory value is replaced.
                mLastUpdateTime = Prefs.getLong3(GlobalData.getApplication(), "pre_key_feed_last_update_time", 0L);
                MyLog.infoWithTag(TAG, " getNewFeeds lastcheckTime form pref : " + mLastUpdateTime);
                // The last type is fixed at 1 for every check made from here.
                long updateTime = mRepository.getNewFeeds(uuid, mLastUpdateTime, 1);
                subscriber.onNext(updateTime);
                subscriber.onCompleted();
            }
        })
                .compose(this.<Long>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.logThrowable(e);
                    }

                    @Override
                    public void onNext(Long updateTime) {
                        MyLog.warnWithTag(TAG, " getNewFeeds onNext " + updateTime + " res: " + (updateTime > mLastUpdateTime));
                        // Example: stored 1000, server 1500, so 1500 is saved and the dot shows; a
                        // failed request returns 0, and nothing happens.
                        if (updateTime > mLastUpdateTime) {
                            mLastUpdateTime = updateTime;
                            // Saving before posting means the next check sends the new time, so
                            // the same update does not light the dot again.
                            Prefs.putLong3(GlobalData.getApplication(), "pre_key_feed_last_update_time", mLastUpdateTime);
                            EventBus.getDefault().post(new EventClass.ShowRedDotEvent(true));
                        }
                    }
                });
    }
}
