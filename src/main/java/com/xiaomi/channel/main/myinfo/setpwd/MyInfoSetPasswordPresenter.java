/*
 * Runs the password-set and password-change requests off the main thread and reports the outcome
 * to the view. Each request checks that the view is still held, calls UserAccountApi on the io
 * scheduler and maps a return code of 0 to true. The result is delivered on the main thread and
 * bound to the activity's DESTROY event. True, false and thrown errors map to the ISetPassword
 * success or failure callbacks. destroy clears the view reference, and the start, stop, pause and
 * resume hooks do nothing.
 */
package com.xiaomi.channel.main.myinfo.setpwd;

import com.base.presenter.BasePresenter;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountApi;
import com.trello.rxlifecycle.ActivityEvent;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyInfoSetPasswordPresenter extends BasePresenter {
    final static String TAG = "MyInfoSetPasswordPresenter";

    /**
     * A weak reference, so a pending request does not keep the screen alive; destroy clears it.
     */
    WeakReference<ISetPassword> mViewRef;

    public MyInfoSetPasswordPresenter(ISetPassword iv) {
        mViewRef = new WeakReference<>(iv);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        // After clearing, get() returns null and the checks in the result handlers drop any late
        // result.
        if (mViewRef != null) {
            mViewRef.clear();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    public void setPwd(long uuId, String pwd) {
        // Returns without sending a request when the view is already gone.
        if (mViewRef == null || mViewRef.get() == null) {
            return;
        }
        // Emits one value: true only when the server return code is 0. The chain casts the view to
        // MyInfoSetPasswordActivity to bind it to that activity's destruction, so the view must be
        // that activity.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // 设置密码
                subscriber.onNext(UserAccountApi.setPassword(uuId, pwd).getRetCode() == 0);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((MyInfoSetPasswordActivity) mViewRef.get()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Checks the view again, because it may have been cleared while the
                        // request ran.
                        if (mViewRef == null || mViewRef.get() == null) {
                            return;
                        }
                        if (aBoolean) {
                            mViewRef.get().onSetPwdSuccess();
                        } else {
                            mViewRef.get().onSetPwdFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Exceptions from the API call land here; the view gets the normal failure
                        // callback and the error is logged.
                        if (mViewRef != null && mViewRef.get() != null) {
                            mViewRef.get().onSetPwdFailed();
                        }
                        MyLog.e(TAG, " setPwd error = " + throwable);
                    }
                });
    }

    /**
     * Follows the same flow as setPwd but sends both the old and new passwords.
     */
    public void changePwd(long uuId, String oldPwd, String newPwd) {
        if (mViewRef == null || mViewRef.get() == null) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // 修改密码
                subscriber.onNext(UserAccountApi.changePassword(uuId, oldPwd, newPwd).getRetCode() == 0);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((MyInfoSetPasswordActivity) mViewRef.get()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (mViewRef == null || mViewRef.get() == null) {
                            return;
                        }
                        if (aBoolean) {
                            mViewRef.get().onChangePwdSuccessa();
                        } else {
                            // A non-zero return code and a thrown error both end in
                            // onChangePwdFailed.
                            mViewRef.get().onChangePwdFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mViewRef != null && mViewRef.get() != null) {
                            mViewRef.get().onChangePwdFailed();
                        }
                        MyLog.e(TAG, " changePwd error = " + throwable);
                    }
                });
    }
}
