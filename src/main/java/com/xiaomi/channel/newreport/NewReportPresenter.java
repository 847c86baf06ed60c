/*
 * Sends a user report to the server off the main thread and handles the outcome on the main
 * thread. Success shows a toast and calls the listener, and failure shows the error message as a
 * toast. sendReport cancels any report still in flight before starting a new one, so only the
 * latest call can reach the listener. The stream also passes through the listener's bindUntilEvent
 * transformer, while the Lifecycle methods do nothing.
 */
package com.xiaomi.channel.newreport;

import com.base.app.GlobalData;
import com.base.lifecycle.Lifecycle;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.EventBindable;
import com.live.module.common.R;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.proto.Report.SendReportReq;
import com.xiaomi.channel.proto.Report.SendReportRsp;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewReportPresenter implements Lifecycle {
    /**
     * Subscription of the latest sendReport call, replaced on every call.
     */
    protected Subscription mSubscription;
    /**
     * Must be non-null before sendReport, which uses it for bindUntilEvent and again on success.
     */
    OnSendReportListener mReportListener = null;
    private final String TAG = "NewReportPresenter";

    public NewReportPresenter(OnSendReportListener reportListener) {
        mReportListener = reportListener;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    public interface OnSendReportListener extends EventBindable {
        void OnSendReportSuccess();
    }

    /**
     * targetId, reportType and reportCause are always sent; roof is set only when non-null, and
     * introduc goes into the remark field as given.
     */
    public void sendReport(final long targetId, final int reportType, final int reportCause,
                           final String roof, final String introduc) {
        // Unsubscribing the pending request means its result and its toasts are never delivered.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            MyLog.d("NewReportPresenter NewReportPresenter mSubscription.isUnsubscribed() "
                    + mSubscription.isUnsubscribed());
            mSubscription.unsubscribe();
        }
        mSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Runs on an io thread, and the uid is read from the current account when the
                // request is built.
                SendReportReq.Builder builder = new SendReportReq.Builder()
                        .setUid(UserAccountManager.getInstance().getUid())
                        .setTargetId(targetId).setReportType(reportType).setCause(reportCause)
                        .setRemark(introduc);
                if (roof != null) {
                    builder.setRoof(roof);
                }
                MyLog.infoWithTag(TAG, "sendReport " + " targetID: " + targetId + " reportType: " + reportType +
                        " reportCause: " + reportCause);
                MyLog.warnWithTag(TAG, "send report req");
                // A blocking call on the io thread; a null response is handled like a non-zero
                // code and ends with the same localized failure message.
                SendReportRsp res = ProtoRequestSender.sendRequest(builder
                        .build(), "miliao.report.send", SendReportRsp.ADAPTER);
                if (res == null) {
                    subscriber.onError(new Exception(GlobalData.getApplication().getResources().getString(R.string.report_fail)));
                    return;
                }
                MyLog.warnWithTag(TAG, "code: " + res.getRetCode());
                // A non-zero return code ends the stream with an error, so neither the success toast
                // nor the listener fires and the failure message is shown as a toast in onError.
                if (res.getRetCode() == 0) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Exception(GlobalData.getApplication().getResources().getString(R.string.report_fail)));
                    return;
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mReportListener.bindUntilEvent())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        MyLog.infoWithTag(TAG, " sendReport onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For the two failure paths built above, the message is the report_fail
                        // string.
                        MyLog.infoWithTag(TAG, " sendReport onError :" + e);
                        ToastHelper2.showText(e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean result) {
                        MyLog.infoWithTag(TAG, " sendReport onNext result : " + result);
                        // Only true is ever emitted, so this branch runs once per successful
                        // report.
                        if (result) {
                            ToastHelper2.showResId(R.string.report_success);
                            mReportListener.OnSendReportSuccess();
                        }
                    }
                });
    }
}
