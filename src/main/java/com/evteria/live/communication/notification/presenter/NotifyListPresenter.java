/*
 * Loads discussion notifications for a list view. loadLocalNotifications reads stored
 * DiscussNotification2 rows on an io thread and hands a non-empty result to onNotifyLoaded on the
 * main thread. pullFromServer runs QuerySubscribe, which clears the discuss unread count and
 * starts a NotificationCloud fetch. Fetched pages return through onPageReceived, where each
 * MiliaoNotification is wrapped as a DiscussNotification2. Both chains stop when the presenter
 * reaches DESTROY.
 */
package com.evteria.live.communication.notification.presenter;

import com.base.log.MyLog;
import com.base.lifecycle.BasePresenter2;
import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.communication.notification.manager.DiscussNotifyStore;
import com.evteria.live.dao.DiscussNotification2;
import com.evteria.live.proto.Notification.MiliaoNotification;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotifyListPresenter extends BasePresenter2 implements NotificationCloud.NotificationPageCallback {
    private NotifyListView listener;

    public NotifyListPresenter(NotifyListView listener) {
        this.listener = listener;
    }

    public void loadLocalNotifications() {
        Observable.fromCallable(() -> DiscussNotifyStore.getDiscussNotifies())
                .map((notifies) -> notifies)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribe((notifies) -> this.deliverNotifications(notifies), (e) -> this.onLoadError(e));
    }

    private void deliverNotifications(List<DiscussNotification2> notifies) {
        // A missing listener, a null result or an empty result is dropped, and the view is left
        // unchanged.
        if (this.listener != null && notifies != null && !notifies.isEmpty()) {
            this.listener.onNotifyLoaded(notifies);
        }
    }

    /**
     * Load errors are only logged; the view is not told.
     */
    private void onLoadError(Throwable e) {
        MyLog.infoWithThrowable(this.TAG, e);
    }

    public void pullFromServer() {
        // The observable emits no value. Its work is the fetch started inside QuerySubscribe, so
        // results reach the view through onPageReceived.
        Observable.create(new QuerySubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribe(new QueryResultAction(this), new QueryErrorAction(this));
    }

    @Override
    public void onPageReceived(List<MiliaoNotification> notifies) {
        if (listener == null) {
            return;
        }
        // Empty pages are ignored, so onNotifyPageLoaded is only called with at least one item.
        if (notifies == null || notifies.isEmpty()) {
            return;
        }

        List<DiscussNotification2> targetList = new ArrayList<>();
        for (MiliaoNotification ntf : notifies) {
            targetList.add(new DiscussNotification2(ntf));
        }
        this.listener.onNotifyPageLoaded(targetList);
    }

    public interface NotifyListView {
        void onNotifyLoaded(List<DiscussNotification2> notifications);

        void onNotifyPageLoaded(List<DiscussNotification2> notifications);
    }
}
