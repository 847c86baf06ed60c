/*
 * Loads new-follower notifications for a screen in two ways. loadFollowNotify reads stored entries
 * from FollowNotificationRepository on an io thread and delivers them on the main thread.
 * loadInitial clears the unread count and starts a server fetch through FollowNotifyAction, and
 * the fetched pages come back through onPageReceived to the view's onPageLoaded. Both chains are
 * bound to the activity lifecycle.
 */
package com.evteria.live.communication.notification.presenter;

import com.base.activity.RxActivity;
import com.base.log.MyLog;
import com.base.lifecycle.BasePresenter2;
import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.communication.notification.manager.FollowNotificationRepository;
import com.evteria.live.dao.NewFollowerNotification;
import com.evteria.live.proto.Notification.MiliaoNotification;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowNotifyPresenter extends BasePresenter2 implements NotificationCloud.NotificationPageCallback {
    private FollowNotifyView listener;
    private RxActivity activity;

    public FollowNotifyPresenter(RxActivity activity, FollowNotifyView listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadFollowNotify() {
        Observable.fromCallable(() -> FollowNotificationRepository.getAllNotifies())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.activity.bindUntilEvent())
                .subscribe((notifies) -> this.showList(notifies), (e) -> this.showError(e));
    }

    private void showList(List<NewFollowerNotification> notifies) {
        // A null result and an empty list both end in onEmpty.
        if (notifies != null && notifies.size() > 0) {
            this.listener.onLoaded(notifies);
        } else {
            this.listener.onEmpty();
        }
    }

    /**
     * Errors also end in onEmpty, so the view only shows the empty state; the cause is logged.
     */
    private void showError(Throwable e) {
        this.listener.onEmpty();
        MyLog.infoWithThrowable("FollowNotifyPresenter", e);
    }

    public interface FollowNotifyView {
        void onLoaded(List<NewFollowerNotification> notifications);

        void onEmpty();

        void onPageLoaded(List<MiliaoNotification> notifications);
    }

    /**
     * No observeOn here, so FollowNotifyAction and the fetch it starts run on the io scheduler
     * thread.
     */
    public void loadInitial() {
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .compose(this.activity.bindUntilEvent())
                .subscribe(new FollowNotifyAction(this), (e) -> logError(e));
    }

    private static void logError(Throwable e) {
        MyLog.infoWithThrowable("FollowNotifyPresenter", e);
    }

    /**
     * Forwards the page unchanged, on the thread that NotificationCloud uses to deliver it.
     */
    @Override
    public void onPageReceived(List<MiliaoNotification> notifies) {
        listener.onPageLoaded(notifies);
    }
}
