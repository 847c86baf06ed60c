/*
 * Singleton that reacts to app-wide EventBus events: it opens the main activity when none is
 * alive, zips and uploads logs on an IO thread when a service-disconnect event arrives, and shows
 * call-history dialogs on the main thread. The class never registers itself with EventBus, so its
 * handlers fire only once a caller registers the instance from getInstance. The handlers share no
 * mutable state and need no particular order.
 */
package com.xiaomi.channel.base.delegate;

import android.content.Intent;
import android.support.annotation.WorkerThread;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.evteria.live.auth.ProcessTask;
import com.evteria.live.communication.chat.common.event.Events;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.main.myinfo.feedback.FeedBackActivity;
import com.xiaomi.channel.voip.utils.CallHistoryUtils;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 接收并处理全局事件
 */
public class GlobalEventReceiveDelegate {

    /**
     * The holder class is initialised by the JVM on the first getInstance call, which makes
     * creation lazy and yields exactly one instance even under concurrent first calls.
     */
    private static class GlobalEventReceiveDelegateHolder {
        private static final GlobalEventReceiveDelegate INSTANCE = new GlobalEventReceiveDelegate();
    }

    public static final GlobalEventReceiveDelegate getInstance() {
        return GlobalEventReceiveDelegateHolder.INSTANCE;
    }

    /**
     * Private so getInstance is the only way to obtain the delegate.
     */
    private GlobalEventReceiveDelegate() {
    }

    public static final String TAG = "GlobalEventReceiveDelegate";

    /**
     * With the default thread mode this runs on whichever thread posted the event.
     */
    @Subscribe
    public void onEvent(Events.ShowMainActivityEvent event) {
        MyLog.infoWithTag(TAG, "onEvent activityNotAlive=" + MiTalkMainActivity.sIsAlive);
        // The static flag is checked first, so a second copy of the main activity is not stacked
        // when one already exists.
        if (!MiTalkMainActivity.sIsAlive) {
            Intent i = new Intent(GlobalData.getApplication(), MiTalkMainActivity.class);
            // Starting an activity from the application context rather than an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GlobalData.getApplication().startActivity(i);
        }
    }

    @Subscribe
    public void onEvent(com.mi.live.data.event.Events.ServiceDisconnected event) {
        MyLog.infoWithTag(TAG, "RequestUploadLog event=" + (event == null ? null : event));
        // uploadLog blocks while zipping and uploading, so it runs on Schedulers.io(); the single
        // null emission only completes the stream, and the subscriber does nothing but log an
        // error thrown by the upload.
        Observable.create((Subscriber<? super Object> subscribe) -> {
            uploadLog();
            subscribe.onNext(null);
            subscribe.onCompleted();
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
                @Override
                public void onError(Throwable e) {
                    MyLog.logThrowable(e);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(Object obj) {

                }
            });
    }

    /**
     * The zip step is called with an empty list and 0, then the upload gets an empty first
     * argument and a description stamped with the current time; every callback is empty, so the
     * upload's outcome is not reported here.
     */
    @WorkerThread
    private void uploadLog() {
        MyLog.warnWithTag(TAG, "RequestUploadLog begin zip");
        FeedBackActivity.zipUploadFile(new ArrayList<String>(), 0);
        // 上传文件
        MyLog.warnWithTag(TAG, "RequestUploadLog begin upload");
        FeedBackActivity.uploadLogFile("", "来自milink.push.log;时间:" + (new Date()).toString(), new ProcessTask() {

            @Override
            public void startProcess() {
                // 暂不处理
            }

            @Override
            public void process(Object result) {
                // 暂不处理
            }

            public void processWithFailure(int failureCode) {
                // 暂不处理
            }

            @Override
            public void processWithMore(Object... objs) {
                // 暂不处理
            }

            @Override
            public void onProgress(double progress) {
                // 暂不处理
            }

        });
        MyLog.warnWithTag(TAG, "RequestUpload Over");
    }

    /**
     * MAIN thread mode is needed because showing a dialog touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.ActivityInfo activityInfo) {
        CallHistoryUtils.showCallTypeDialog(activityInfo.activity, activityInfo.id, activityInfo.name, activityInfo.time);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.ContextHolder contextHolder) {
        CallHistoryUtils.showShareDialog(contextHolder.context);
    }
}
