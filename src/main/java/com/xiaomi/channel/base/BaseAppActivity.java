/*
 * Base activity that tracks foreground state and the class name of the last resumed activity. Each
 * time it resumes, it clears status-bar notifications on an IO thread and posts an EventBus event
 * so that clipboard share tokens can be offered. It finishes itself on FinishActivityEvent or
 * logout events and republishes every activity result on the default EventBus. Start and stop
 * adjust the inherited actCnt counter, recording a start time when the count is zero.
 */
package com.xiaomi.channel.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.base.activity.BaseActivity;
import com.base.event.AccountHelper;
import com.base.event.Events;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.evteria.live.common.notification.NotificationCenter;
import com.xiaomi.channel.eventbus.EventClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseAppActivity extends BaseActivity {

    /**
     * Class name of the activity resumed last.
     */
    private static String sTopActivityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        MyLog.d(TAG, "onStart");
        super.onStart();
        // The time is taken only when the count is zero before this start, so it marks the first
        // start after the count dropped to zero.
        if (actCnt == 0) {
            mLastResumeTime = SystemClock.elapsedRealtime();
        }
        actCnt++;
    }

    @Override
    protected void onStop() {
        MyLog.d(TAG, "onStop");
        super.onStop();
        actCnt--;
    }

    @Override
    protected void onPause() {
        MyLog.d(TAG, "onPause");
        super.onPause();
        mIsForeground = false;
    }

    @Override
    protected void onResume() {
        MyLog.d(TAG, "onResume");
        super.onResume();
        mIsForeground = true;
        // Left unchanged on pause, so the name stays that of the last resumed activity until
        // another one resumes.
        sTopActivityName = getClass().getName();
        // 回到前台，异步清除通知栏通知
        dismissNotification();
        // Subclasses return false from needDetectClipBoardForToken to skip this event.
        if (needDetectClipBoardForToken()) {
            // The clipboard token helper looks for a copied share token and offers to open it.
            EventBus.getDefault().post(new Events.ActivityEvent2(this));
        }
    }

    /**
     * @return false where a share token on the clipboard should not be offered on resume
     */
    protected boolean needDetectClipBoardForToken() {
        return true;
    }

    /**
     * @return true when the activity resumed last is of the named class
     */
    protected boolean isActivityInTop(String className) {
        return className != null && className.equals(sTopActivityName);
    }

    @Override
    public void destroy() {
        MyLog.d(TAG, "destroy");
        super.destroy();
        KeyboardUtils.hideKeyboardImmediately(this);
    }


    public static void dismissNotification() {
        // The single item is observed on Schedulers.io(), so the removal runs off the main thread;
        // errors are only logged.
        Observable.just("")
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        NotificationCenter.getInstance().removeAllNotifications();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MyLog.logThrowable(throwable);
                    }
                });
    }

    /**
     * POSTING delivers the event on the thread that posted it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventClass.FinishActivityEvent event) {
        finish();
    }

    /**
     * A page of the signed-out account closes; the sign-in page overrides this to stay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountHelper.LogoutEvent event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Republishing lets subscribers that don't own this activity react to the results it
        // receives.
        EventClass.ActivityResultEvent event = new EventClass.ActivityResultEvent(requestCode, resultCode, data);
        EventBus.getDefault().post(event);
    }
}
