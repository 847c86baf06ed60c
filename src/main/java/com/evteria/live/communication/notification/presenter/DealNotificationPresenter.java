/*
 * Sends the request that marks a system notification as dealt with and reports the outcome to a
 * DealCallback. dealNotification wires DealSubscribe, which calls requestDeal on an io thread, to
 * DealResultAction and DealErrorAction, which run on the main thread. The chain is bound to the
 * activity lifecycle, so results stop arriving once that ends.
 */
package com.evteria.live.communication.notification.presenter;

import com.base.activity.RxActivity;
import com.base.log.MyLog;
import com.base.lifecycle.BasePresenter2;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.proto.Notification.DealMiliaoNotificationRequest;
import com.evteria.live.proto.Notification.DealMiliaoNotificationResponse;
import com.evteria.live.proto.Notification.MiliaoNotificationType;
import com.evteria.live.statistics.ProtoRequestSender;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DealNotificationPresenter extends BasePresenter2 {
    private RxActivity activity;

    public DealNotificationPresenter(RxActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once. The callback later gets the server ret code through DealResultAction, or -1
     * through DealErrorAction when the request throws or yields no response.
     */
    public void dealNotification(String notifyId, int dealtype, DealCallback callback) {
        Observable.create(new DealSubscribe(this, notifyId, dealtype))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent())
                .subscribe(new DealResultAction(this, callback), new DealErrorAction(this, callback));
    }

    /**
     * Blocking network call, so it must stay off the main thread; dealNotification runs it on
     * Schedulers.io(). The current user is sent as handler and the notification type is always
     * SYSTEM. The response is returned whatever its ret value; a nonzero ret is only logged here,
     * and DealResultAction decides success or failure.
     */
    public DealMiliaoNotificationResponse requestDeal(String notifyId, int dealType) {
        MyLog.warnWithTag(TAG, "request deal miliao notification");
        MyLog.warnWithTag("sysnotify", "notify id : " + notifyId + " dealtype: " + dealType + " userid: " + UserAccountManager.getInstance().getUserId());
        DealMiliaoNotificationRequest req = new DealMiliaoNotificationRequest.Builder()
                .setHandler(UserAccountManager.getInstance().getUserId())
                .setNotifyId(notifyId)
                .setNotifyType(MiliaoNotificationType.SYSTEM.getValue())
                .setAction(dealType)
                .build();
        DealMiliaoNotificationResponse rsp = ProtoRequestSender.send(req, "miliaov2.ntf.dealNotification", DealMiliaoNotificationResponse.ADAPTER);
        MyLog.warnWithTag("sysnotify", "ret: " + rsp.getRet() + " code: " + rsp.getErrorMsg());
        if (rsp.getRet() == 0) {
            return rsp;
        } else {
            MyLog.warnWithTag(TAG, "deal notification err code: " + rsp.getRet());
            return rsp;
        }
    }

    public interface DealCallback {
        void onDealSuccess(int code);

        void onDealFailed(int code);
    }
}
