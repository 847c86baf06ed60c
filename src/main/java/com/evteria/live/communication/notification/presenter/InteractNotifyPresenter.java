/*
 * Loads interaction notifications from local storage and from the server and passes them to an
 * InteractNotifyView. loadInteractNotify reads stored NotificationItem entities, wraps them off
 * the main thread and delivers the list on the main thread. loadInitial clears the interactive
 * unread count and starts a server fetch whose pages arrive in onPageReceived, and onFinished
 * marks the end of that fetch. markRead sends an acknowledgement separately. Both loading chains
 * are bound to the activity lifecycle.
 */
package com.evteria.live.communication.notification.presenter;

import com.base.activity.RxActivity;
import com.base.log.MyLog;
import com.base.lifecycle.BasePresenter2;
import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.communication.notification.NotificationProcessor;
import com.evteria.live.communication.notification.manager.InteractNotifyRepository;
import com.evteria.live.communication.notification.model.BaseNotifyItem;
import com.evteria.live.dao.NotificationItem;
import com.evteria.live.proto.Notification.MiliaoNotification;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InteractNotifyPresenter extends BasePresenter2 implements NotificationCloud.NotificationPageCallback {
    private InteractNotifyView listener;
    private RxActivity activity;

    public InteractNotifyPresenter(RxActivity activity, InteractNotifyView listener) {
        this.listener = listener;
        this.activity = activity;
    }

    public void loadInteractNotify() {
        // map sits before subscribeOn, so converting entities to BaseNotifyItem also runs on the
        // io thread.
        Observable.fromCallable(() -> InteractNotifyRepository.getAllInteractNotifies())
                .map((entityList) -> toModels(entityList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.activity.bindUntilEvent())
                .subscribe((list) -> this.showList(list), (e) -> this.showError(e));
    }

    /**
     * Produces one BaseNotifyItem per entity, in the same order.
     */
    private static List<BaseNotifyItem> toModels(List<NotificationItem> data) {
        List<BaseNotifyItem> mList = new ArrayList<>();
        for (NotificationItem entity : data) {
            mList.add(new BaseNotifyItem(entity));
        }
        return mList;
    }

    private void showList(List<BaseNotifyItem> list) {
        // Local results go to onPageLoaded while server pages go to onLoaded; a null or empty
        // local list is reported as onLoadFailed, not onEmpty.
        if (list != null && list.size() > 0) {
            this.listener.onPageLoaded(list);
        } else {
            this.listener.onLoadFailed();
        }
    }

    /**
     * Errors reach the view the same way as an empty list, and the cause is logged.
     */
    private void showError(Throwable e) {
        this.listener.onLoadFailed();
        MyLog.infoWithThrowable("InteractNotifyPresenter", e);
    }

    public interface InteractNotifyView {
        void onLoaded(List<MiliaoNotification> notifications);

        void onPageLoaded(List<BaseNotifyItem> dataList);

        void onEmpty();

        void onLoadFailed();
    }

    public void loadInitial() {
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .compose(this.activity.bindUntilEvent())
                .subscribe(new InteractNotifyAction(this), (e) -> logError(e));
    }

    private static void logError(Throwable e) {
        MyLog.infoWithThrowable("InteractNotifyPresenter", e);
    }

    /**
     * Sends the acknowledgement asynchronously with the first argument 2 and the current time in
     * milliseconds, and returns without waiting for it.
     */
    public void markRead() {
        NotificationProcessor.getInstance().ackNotifyAsync(2, System.currentTimeMillis());
    }

    @Override
    public void onPageReceived(List<MiliaoNotification> notifies) {
        listener.onLoaded(notifies);
    }

    /**
     * The view's onEmpty is called only from here, when NotificationCloud reports that the fetch
     * has finished.
     */
    @Override
    public void onFinished() {
        listener.onEmpty();
    }
}
