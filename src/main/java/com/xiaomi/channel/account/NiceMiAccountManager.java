/*
 * Manages the current account through a shared account manager: sign-in, verification, sign-out
 * and token or user-id lookup, with results passed back through ValueCallback. Most methods first
 * put the manager into local or system storage mode, and the mode set last stays in force for the
 * calls that follow. Sign-in and verification start the add-account flow and wait for its result
 * Bundle on an io thread inside an Rx observable. The Bundle is then handled on the main thread,
 * where some failures sign out and start the same method again. Token and user-id lookups block on
 * the manager's future, and getServiceToken(String, ...) moves that wait onto an AsyncTask.
 */
package com.xiaomi.channel.account;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.ValueCallback;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.main.R;
import com.xiaomi.accountsdk.utils.AccountLog;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.passport.servicetoken.data.XmAccountVisibility;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NiceMiAccountManager {
    private static final String TAG = "NiceMiAccountManager";

    /**
     * Created eagerly. The private constructor makes getInstance the only way to reach it.
     */
    private static NiceMiAccountManager instance = new NiceMiAccountManager();

    private NiceMiAccountManager() {
    }

    /**
     * Looked up again on each call with the application context, so no Activity reference is held
     * here.
     */
    static MiAccountManager getMiAccountManager() {
        return MiAccountManager.get(GlobalData.getApplication());
    }


    public static NiceMiAccountManager getInstance() {
        return instance;
    }

    /**
     * Switches to local mode before reading, so the account returned is the locally stored one.
     */
    public Account getAccount() {
        getMiAccountManager().setUseLocal();
        return getMiAccountManager().getXiaomiAccount();
    }

    /**
     * Switches to system mode and blocks the calling thread on the canAccessAccount future. It
     * returns null if the wait is interrupted or the task fails. The manager is left in system
     * mode afterwards.
     */
    public XmAccountVisibility setAccountVisibility() {
        try {
            getMiAccountManager().setUseSystem();
            return getMiAccountManager().canAccessAccount(GlobalData.getApplication().getApplicationContext()).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With pwdLogin set, the option asks the flow to open on its ID/password provider. On success
     * the callback runs on the io thread with the service token. On failure it runs on the main
     * thread with null.
     */
    public void signin(Activity activity, ValueCallback<String> callback, boolean pwdLogin) {
        getMiAccountManager().setUseLocal();
        Bundle options = new Bundle();
        if (pwdLogin){
            options.putString("default_auth_provider", "ID_PSW_AUTH_PROVIDER");
        }
        // The flow reports through a Bundle whose "booleanResult" and "errorCode" entries decide
        // the branches below.
        getMiAccountManager().addAccount("com.xiaomi", "miliaoapi", null, options, activity, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                rx.Observable.create(new rx.Observable.OnSubscribe<Bundle>() {
                    @Override
                    public void call(Subscriber<? super Bundle> subscriber) {
                        Bundle bundle = null;
                        try {
                            // getResult blocks, which is why this runs in an observable subscribed
                            // on Schedulers.io(). Cancellation, IO and authenticator errors are
                            // only printed, and they leave bundle null.
                            bundle = future.getResult();
                        } catch (OperationCanceledException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (AuthenticatorException e) {
                            e.printStackTrace();
                        }
                        // On success the token is fetched and delivered here, before the Bundle
                        // reaches the main-thread handler. That handler does nothing further for a
                        // successful Bundle.
                        boolean result = bundle != null && bundle.getBoolean("booleanResult");
                        if (result) {
                            callback.onReceiveValue(getServiceToken());
                        }
                        subscriber.onNext(bundle);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Bundle>() {
                            @Override
                            public void call(Bundle result) {
                                // A null Bundle means getResult threw, and the caller gets null.
                                if (result == null) {
                                    callback.onReceiveValue(null);
                                    return;
                                }

                                boolean isSuccess = result.getBoolean("booleanResult");
                                // Bundle.getInt returns 0 when the key is absent. For example, a
                                // failed Bundle with no "errorCode" reads 0 and takes the
                                // sign-out-and-retry branch.
                                int errorCode = result.getInt("errorCode");
                                if (!isSuccess) {
                                    // error code 4 is reported as a failure; any other error signs out and retries
                                    if (errorCode == 4) {
                                        callback.onReceiveValue(null);
                                    } else {
                                        // This can repeat. Each failure other than code 4 signs
                                        // out and calls signin again. It stops when sign-in
                                        // succeeds, the code is 4, or sign-out does not return
                                        // true, which shows the failure toast and delivers null.
                                        signout(new ValueCallback<Boolean>() {
                                            @Override
                                            public void onReceiveValue(Boolean success) {
                                                if (success != null && success) {
                                                    signin(activity, callback, pwdLogin);
                                                } else {
                                                    ToastHelper2.showResId(R.string.login_failed);
                                                    callback.onReceiveValue(null);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only logged here, and the callback is not called on
                                // this path.
                                MyLog.verboseWithTagAndThrowable(TAG, "auto signin failed", throwable);
                            }
                        });
            }
        }, null);
    }

    /**
     * Like signin but delivers the user id. An existing account is removed first and verify then
     * runs again, which sees no account and goes to addAccount; if removal fails, the callback
     * gets null.
     */
    public void verify(Activity activity, ValueCallback<String> callback, boolean pwdLogin) {
        getMiAccountManager().setUseLocal();
        Bundle options = new Bundle();
        if (pwdLogin){
            options.putString("default_auth_provider", "ID_PSW_AUTH_PROVIDER");
        }
        // Whether a local account already exists decides between starting the add-account flow and
        // signing out first.
        Account account = getMiAccountManager().getXiaomiAccount();
        if (account == null) {
            getMiAccountManager().addAccount("com.xiaomi", "miliaoapi", null, options, activity, new AccountManagerCallback<Bundle>() {
                @Override
                public void run(AccountManagerFuture<Bundle> future) {
                    rx.Observable.create(new rx.Observable.OnSubscribe<Bundle>() {
                        @Override
                        public void call(Subscriber<? super Bundle> subscriber) {
                            Bundle bundle = null;
                            try {
                                bundle = future.getResult();
                            } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                                e.printStackTrace();
                            }

                            if (bundle != null) {
                                boolean result = bundle.getBoolean("booleanResult");
                                if (result) {
                                    // The user id is delivered here on the io thread. The
                                    // main-thread handler below reports only failures.
                                    callback.onReceiveValue(getUserId());
                                }
                            }
                            subscriber.onNext(bundle);
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Bundle>() {
                                @Override
                                public void call(Bundle result) {
                                    if (result == null) {
                                        callback.onReceiveValue(null);
                                        return;
                                    }

                                    boolean isSuccess = result.getBoolean("booleanResult");
                                    // A successful result gets no second callback.
                                    if (!isSuccess) {
                                        callback.onReceiveValue(null);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    MyLog.verboseWithTagAndThrowable(TAG, "auto verify failed", throwable);
                                    // Unlike signin, a stream error here also gives the caller
                                    // null, so the caller is not left waiting.
                                    callback.onReceiveValue(null);
                                }
                            });
                }
            }, null);
        } else {
            // verify is retried only when removal succeeded; otherwise the caller gets null.
            signout(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    if (value != null && value) {
                        verify(activity, callback, pwdLogin);
                    } else {
                        callback.onReceiveValue(null);
                    }
                }
            });
        }
    }

    /**
     * The anonymous AsyncTask holds a reference to this instance, which the annotation tells lint
     * about. The token is fetched off the main thread and handed to the callback in onPostExecute,
     * on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public void getServiceToken(String sid, ValueCallback<String> callback) {
        new AsyncTask<Void, Void, ServiceTokenResult>() {
            @Override
            protected ServiceTokenResult doInBackground(Void... params) {
                getMiAccountManager().setUseLocal();
                // Switches to local mode on the worker thread, then blocks there until the result
                // for sid is ready.
                return getMiAccountManager().getServiceToken(GlobalData.getApplication(), sid).get();
            }

            @Override
            protected void onPostExecute(ServiceTokenResult result) {
                callback.onReceiveValue(result.serviceToken);
            }
        }.execute();
    }

    /**
     * Blocks the calling thread until the token for the "miliaoapi" sid is ready. This is the same
     * sid used in addAccount.
     */
    public String getServiceToken() {
        getMiAccountManager().setUseLocal();
        return MiAccountManager.get(GlobalData.getApplication()).getServiceToken(GlobalData.getApplication(), "miliaoapi").get().serviceToken;
    }

    /**
     * Uses the same lookup as getServiceToken() but returns the userId field of the result.
     */
    public String getUserId() {
        getMiAccountManager().setUseLocal();
        return MiAccountManager.get(GlobalData.getApplication()).getServiceToken(GlobalData.getApplication(), "miliaoapi").get().userId;
    }

    /**
     * Switches to local mode only when system mode is active, so the removal acts on the locally
     * stored account. The callback receives null when getResult throws, and signin and verify
     * treat null the same as false.
     */
    public void signout(ValueCallback<Boolean> callback) {
        if (getMiAccountManager().isUseSystem()) {
            getMiAccountManager().setUseLocal();
        }
        getMiAccountManager().removeXiaomiAccount(new AccountManagerCallback<Boolean>() {
            @Override
            public void run(AccountManagerFuture<Boolean> future) {
                rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        Boolean result = null;
                        try {
                            result = future.getResult();
                        } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                            AccountLog.e(TAG, "", e);
                        }
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean result) {
                                callback.onReceiveValue(result);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only logged, and the callback is not called.
                                MyLog.verboseWithTagAndThrowable(TAG, "signout failed ", throwable);
                            }
                        });
            }
        }, null);
    }

    /**
     * Switches mode and reports true at once. Nothing checks that the switch took effect.
     */
    public void useSystem(ValueCallback<Boolean> callback) {
        getMiAccountManager().setUseSystem();
        callback.onReceiveValue(true);
    }

    public void useLocal(ValueCallback<Boolean> callback) {
        getMiAccountManager().setUseLocal();
        callback.onReceiveValue(true);
    }

    /**
     * Reports the manager's mode without changing it, unlike the methods around it.
     */
    public Boolean isUseLocal() {
        return getMiAccountManager().isUseLocal();
    }

    /**
     * Returns the password the manager holds for the local account, after switching to local mode.
     */
    public String getPassToken() {
        getMiAccountManager().setUseLocal();
        return getMiAccountManager().getPassword(getMiAccountManager().getXiaomiAccount());
    }
}
