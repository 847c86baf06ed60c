/*
 * Sends a request to handle a system notification and reports the outcome. dealNotification builds
 * an Rx chain in which DealNotifySubscriber runs the blocking request on an IO thread and emits
 * the server's return code. DealNotifyResultAction, or DealNotifyErrorAction on failure, then
 * hands that code to the callback on the main thread. The single shared instance also supplies the
 * log tag that those helpers read.
 */
package com.evteria.live.communication.chatmessage;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.communication.notification.presenter.DealNotificationPresenter;
import com.evteria.live.proto.Notification.DealMiliaoNotificationRequest;
import com.evteria.live.proto.Notification.DealMiliaoNotificationResponse;
import com.evteria.live.proto.Notification.MiliaoNotificationType;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DealNotifyManager {
    private static final DealNotifyManager instance = new DealNotifyManager();

    private DealNotifyManager(){}

    public static DealNotifyManager getInstance(){
        return instance;
    }

    String tag = "DealNotifyManager";

    public void dealNotification(final String notifyId,
                                 final int dealType, final int actionType,
                                 final DealNotificationPresenter.DealCallback callback) {
        // subscribeOn moves the network call off the caller's thread, and observeOn runs the
        // callback on the Android main thread, so the callback may touch the UI.
        Observable.create(
                new DealNotifySubscriber(this, notifyId, dealType, actionType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new DealNotifyResultAction(this, callback),
                        new DealNotifyErrorAction(this, callback));
    }

    /**
     * 处理
     */
    public DealMiliaoNotificationResponse requestDealNotification(String notifyId, int dealType, int actionType) {
        MyLog.warnWithTag(tag, "request deal miliao notification");
        // The handler is the logged-in user's ID; dealType fills the action field and actionType
        // fills the feed type.
        DealMiliaoNotificationRequest request = new DealMiliaoNotificationRequest.Builder()
                .setHandler(UserAccountManager.getInstance().getUserId())
                .setNotifyId(notifyId)
                .setNotifyType(MiliaoNotificationType.SYSTEM.getValue())
                .setFeedType(actionType)
                .setAction(dealType)
                .build();
        // Blocking call; run it off the main thread, as dealNotification does.
        DealMiliaoNotificationResponse response = ProtoRequestSender.send(request, "miliaov2.ntf.dealNotification",DealMiliaoNotificationResponse.ADAPTER);
        MyLog.warnWithTag("sysnotify", "ret: " + response.getRet() + " code: " + response.getErrorMsg());
        // A nonzero ret is only logged; the response is returned either way, so the caller judges
        // the code.
        if (response.getRet() != 0) {
            MyLog.warnWithTag(tag, "deal notification err code: " + response.getRet());
        } else {
            return response;
        }
        return response;
    }
}
