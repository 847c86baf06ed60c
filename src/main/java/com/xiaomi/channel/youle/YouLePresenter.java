/*
 * Connects the app to the live SDK through one shared presenter: it initializes the SDK, logs the
 * current account in by single sign-on or OAuth, and opens the watch room. If the assistant app is
 * missing, it instead checks for, downloads and installs it. The SDK callbacks, the update
 * listener and the package broadcast receiver all write the same fields: the install flag,
 * currentState, hasSlient and the weakly held activity. initYouLePlugin registers the SDK
 * callback, loginBySSO stores the first activity and registers the package receiver on it, and
 * onDestroy unregisters that receiver and clears the account.
 */
package com.xiaomi.channel.youle;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.evteria.live.sdk.manager.IMiLiveSdk;
import com.evteria.live.sdk.manager.MiLiveSdkController;
import com.evteria.live.sdk.manager.SdkUpdateHelper;
import com.evteria.live.watchsdk.ipc.service.ShareInfo;
import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.gamecenter.for3thd.SlientInstallPortable;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 悠乐对接
 */
public class YouLePresenter {

    /**
     * Passed as the token type to AccountManager.getAuthToken in getAuthToken.
     */
    public static final String MI_LIVE_SID = "xmzhibo";
    /**
     * Created eagerly and the constructor is private, so every caller shares this one set of flags
     * and the one update helper.
     */
    private static YouLePresenter sInstance = new YouLePresenter();

    /**
     * Only openWtachRoom reads these states. DOWNLOADING and INSTALL just show a toast, while
     * DOWNLOAD_FAIL and WORKING both start a new update check.
     */
    private final int STATE_DOWNLOAD_FAIL = -1;
    private final int STATE_DOWNLOADING = 0;
    private final int STATE_INSTALL = 1;
    private final int STATE_WORKING = 2;

    private final String TAG = getClass().getSimpleName();
    private SdkUpdateHelper sdkUpdateHelper;
    /**
     * Starts true, so openWtachRoom goes straight to the SDK until notifyNotInstall or a
     * package-removed broadcast sets it false.
     */
    private boolean isLiveAssisTantInstall = true;
    /**
     * Holds one of the STATE_ constants. The initial STATE_DOWNLOAD_FAIL lets openWtachRoom
     * trigger a check.
     */
    private int currentState = STATE_DOWNLOAD_FAIL;
    /**
     * Weak so that the singleton does not keep a finished activity alive. It is set only by
     * loginBySSO, and the login callbacks read it.
     */
    private WeakReference<Activity> mActivity;
    BootReceiver installedReceiver;
    /**
     * True when the download went through the game center silent installer. BootReceiver then
     * skips insertYouLeMessage because the install callback already calls it.
     */
    boolean hasSlient = false;

    /**
     * Registered with the SDK in initYouLePlugin. Only notifyWantLogin acts; the other methods
     * only log.
     */
    private IMiLiveSdk.ICallback mCallBack = new IMiLiveSdk.ICallback() {
        @Override
        public void notifyServiceNull(int i) {
            MyLog.d(TAG, "YouLePresenter notifyServiceNull errorcode:" + i);
        }

        @Override
        public void notifyAidlFailure(int i) {
            MyLog.d(TAG, "YouLePresenter notifyAidlFailure errorcode:" + i);
        }

        @Override
        public void notifyLogin(int i) {
            MyLog.d(TAG, "YouLePresenter notifyLogin errorcode:" + i);
        }

        @Override
        public void notifyLogoff(int i) {
            MyLog.d(TAG, "YouLePresenter notifyLogoff errorcode:" + i);
        }

        @Override
        public void notifyWantLogin() {
            MyLog.d(TAG, "YouLePresenter notifyWantLogin :");
            // Without a live activity the login request is dropped, because loginBySSO needs the
            // activity for the account lookup and for OAuth.
            if (mActivity != null && mActivity.get() != null) {
                loginBySSO(mActivity.get(), true);
            }
        }

        @Override
        public void notifyVerifyFailure(int i) {
            MyLog.d(TAG, "YouLePresenter notifyVerifyFailure errorcode:" + i);
        }

        @Override
        public void notifyOtherAppActive() {
            MyLog.d(TAG, "YouLePresenter notifyOtherAppActive :");
        }

        @Override
        public void notifyWantShare(ShareInfo shareInfo) {
            MyLog.d(TAG, "YouLePresenter inotifyWantShare :");
        }
    };

    /**
     * Passed to every login and open call. notifyNotInstall clears the install flag so that the
     * next openWtachRoom takes the download path, while notifyVersionLow only logs.
     */
    IMiLiveSdk.IAssistantCallback mAssCallback = new IMiLiveSdk.IAssistantCallback() {
        @Override
        public void notifyVersionLow() {
            MyLog.d(TAG, "notifyVersionLow");
        }

        @Override
        public void notifyNotInstall() {
            isLiveAssisTantInstall = false;
            MyLog.d(TAG, "notifyNotInstall");
        }
    };


    private YouLePresenter() {
        // Drives the state through check, download and install. A found version is downloaded at
        // once, download start sets DOWNLOADING, success sets INSTALL and then WORKING, and
        // failure sets DOWNLOAD_FAIL.
        sdkUpdateHelper = new SdkUpdateHelper(new IMiLiveSdk.IUpdateListener() {
            @Override
            public void onNewVersionAvail(boolean isTips) {
                MyLog.d(TAG, "onNewVersionAvail " + isTips);
                // isTips is ignored, so every new version is downloaded without asking the user.
                sdkUpdateHelper.downUpdate();
            }

            @Override
            public void onNoNewerVersion() {
                MyLog.d(TAG, "onNoNewerVersion ");
            }

            @Override
            public void onCheckVersionFailed() {
                MyLog.d(TAG, "onCheckVersionFailed ");
            }

            @Override
            public void onDuplicatedRequest() {
                MyLog.d(TAG, "onDuplicatedRequest ");
            }

            @Override
            public void onDownloadStart() {
                MyLog.d(TAG, "onDownloadStart ");
                currentState = STATE_DOWNLOADING;
            }

            @Override
            public void onDownloadProgress(final int progress) {
                MyLog.d(TAG, "onDownloadProgress " + progress);
            }

            @Override
            public void onDownloadSuccess(String path) {
                MyLog.d(TAG, "onDownloadSuccess " + path);
                SlientInstallPortable slientInstallerPortable = new SlientInstallPortable(GlobalData.app());
                currentState = STATE_INSTALL;
                // The silent installer is used when the game center service is available;
                // otherwise the helper's own installer runs.
                if (slientInstallerPortable.checkGameCenterService()) {
                    hasSlient = true;
                    slientInstallerPortable.installPackage(path,
                            new SlientInstallPortable.InstallCallback() {
                                @Override
                                public void onInstallFinish(int ret) {
                                    currentState = STATE_WORKING;
                                    // Only ret == 1 counts as success. On any other value the
                                    // state is still WORKING and the flag stays false, so the next
                                    // openWtachRoom starts a fresh check.
                                    if (ret == 1) {
                                        isLiveAssisTantInstall = true;
                                        ToastUtils.showToast(R.string.you_le_done);
                                        // If the activity is gone by the time the install
                                        // finishes, the login is skipped.
                                        if (mActivity != null && mActivity.get() != null) {
                                            loginBySSO(mActivity.get(), false);
                                        }
                                        insertYouLeMessage();
                                    } else {
                                        ToastUtils.showToast(R.string.you_le_fail);
                                    }
                                }
                            }
                    );
                } else {
                    hasSlient = false;
                    // No result comes back on this path; the install flag turns true only when
                    // BootReceiver sees the package added.
                    sdkUpdateHelper.installUpdate();
                    currentState = STATE_WORKING;
                }
            }

            @Override
            public void onDownloadFailed(int i) {
                MyLog.d(TAG, "onDownloadFailed " + i);
                // Resetting the state lets the next openWtachRoom start the check again.
                currentState = STATE_DOWNLOAD_FAIL;
                ToastUtils.showToast(R.string.you_le_fail);
            }
        });
    }

    private void insertYouLeMessage() {
    }

    public static YouLePresenter getInstance() {
        return sInstance;
    }

    /**
     * Unregistering goes through the held activity, so it happens only while that activity is
     * still reachable. clearAccount runs in every case.
     */
    public void onDestroy() {
        if (mActivity != null && mActivity.get() != null) {
            if (installedReceiver != null) {
                mActivity.get().unregisterReceiver(installedReceiver);
            }
            mActivity.clear();
        }
        MiLiveSdkController.getInstance().clearAccount(mAssCallback);
    }

    /**
     * Registers mCallBack with the SDK controller, which is how notifyWantLogin later reaches
     * loginBySSO.
     */
    public void initYouLePlugin(Application appContext) {
        MyLog.d(TAG, "YouLePresenter , initYouLePlugin");
        MiLiveSdkController.getInstance().init(
                appContext,
                50012, //活动Id (必填)
                "", //游戏Id，没有直接传空
                true,     //true是内测模式 false是外部模式
                mCallBack);   //你的MICallBack  (必填)

        //是否打印输出
        MiLiveSdkController.getInstance().setLogEnabled(true);
    }

    /**
     * With a stored auth token, logs in by SSO using the uuid and the parsed service token.
     * Without one, only a forced call falls back to OAuth. For example, notifyWantLogin (isForce
     * true) goes to OAuth, while the call after a silent install (false) does nothing.
     */
    public void loginBySSO(final Activity activity, final boolean isForce) {
        // Only the first activity, or a new one after the old was cleared, is stored and gets the
        // receiver, so later calls do not register it twice.
        if (mActivity == null || mActivity.get() == null) {
            mActivity = new WeakReference<>(activity);
            installedReceiver = new BootReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addDataScheme("package");
            mActivity.get().registerReceiver(installedReceiver, filter);
        }

        MyLog.d(TAG, "YouLePresenter , initYouLePlugin");
        // The account lookups block, so the work runs on the io scheduler and the result is
        // observed on the main thread.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                MLAccountManager.getInstance();
                long uuid = MLAccount.getInstance().getUUIDAsLong();
                String authToken = getAuthToken(uuid, activity);
                if (TextUtils.isEmpty(authToken)) {
                    MyLog.d(TAG, "loginByMiAccountOAuth , isForce " + isForce);
                    if (isForce) {
                        MiLiveSdkController.getInstance().loginByMiAccountOAuth(
                                XiaoMiOAuth.getOAuthCode(activity),    //取Token 失败时候回调试用
                                mAssCallback);

                    }
                } else {
                    MiLiveSdkController.getInstance().loginByMiAccountSso(
                            uuid,  //米聊用户miuid
                            getServiceToken(authToken),   //serviceToken
                            mAssCallback);
                }
                // The subscriber only logs errors, so the emission only completes the chain.
                // Exceptions thrown above reach onError and are logged.
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.e(TAG, "loginBySSO error", e);

                    }

                    @Override
                    public void onNext(String s) {

                    }
                }
        );
    }


    public void openWtachRoom(Activity activity) {
        // For example, with the flag false: DOWNLOADING or INSTALL only show a toast, and any
        // other state shows the start toast and checks for an update. With the flag true, the SDK
        // opens the room.
        if (!isLiveAssisTantInstall) {
            if (currentState == STATE_DOWNLOADING) {
                ToastUtils.showToast(R.string.you_le_download);
            } else if (currentState == STATE_INSTALL) {
                ToastUtils.showToast(R.string.you_le_install);
            } else {
                ToastUtils.showToast(R.string.you_le_start);
                sdkUpdateHelper.checkUpdate();
            }
        } else {
            MiLiveSdkController.getInstance().openContestPrepare(activity, mAssCallback);
            MyLog.d(TAG, "YouLePresenter , openWtachRoom");
        }
    }

    public boolean isInstall() {
        return isLiveAssisTantInstall;
    }

    /**
     * Returns the token for the "com.xiaomi" account whose numeric name equals miid, or null when
     * no account matches. A non-numeric account name makes Long.parseLong throw outside the try;
     * in loginBySSO that reaches onError.
     */
    public String getAuthToken(long miid, Context activity) {
        MyLog.w(TAG, "getAuthToken miid=" + miid);

        Account account = null;
        AccountManager accountManager = AccountManager.get(GlobalData.app());
        Account[] accounts = accountManager.getAccountsByType("com.xiaomi");
        if (accounts != null && accounts.length > 0) {
            for (Account a : accounts) {
                if (Long.parseLong(a.name) == miid) {
                    account = a;
                    break;
                }
            }
        }
        if (account == null) {
            MyLog.e(TAG, "account is null");
            return null;
        }

        AccountManagerFuture<Bundle> bundle;
        try {
            // A null context uses the overload that reports auth failure by notification.
            // Otherwise the context is cast to Activity, and a failed cast is caught below and
            // yields null.
            if (activity == null)
                bundle = accountManager
                        .getAuthToken(account, MI_LIVE_SID, null, true, null, null);
            else {
                bundle = accountManager
                        .getAuthToken(account, MI_LIVE_SID, null, (Activity) activity, null, null);
            }
            if (bundle != null) {

                // getResult blocks until the account manager answers, which is why loginBySSO
                // calls this off the main thread.
                return bundle.getResult().getString("authtoken");
            }
        } catch (Exception e) {
            MyLog.e(TAG, "get auth token error", e);
        }
        return null;
    }

    /**
     * Returns the authToken part of the parsed ExtendedAuthToken. It returns null for empty input,
     * a parse exception or an empty part, and SSO then receives null.
     */
    private String getServiceToken(String authToken) {
        try {
            if (!TextUtils.isEmpty(authToken)) {
                MyLog.w(TAG, "getServiceToken start");
                ExtendedAuthToken token = ExtendedAuthToken.parse(authToken);
                if (token != null && !TextUtils.isEmpty(token.authToken)) {
                    MyLog.w(TAG, "getServiceToken success");
                    return token.authToken;
                }
            }
        } catch (Exception e) {
            MyLog.e(TAG, "getServiceToken error", e);
        }
        return null;
    }

    /**
     * As an inner class it writes the presenter's flags directly. It compares against both the
     * bare package name and the "package:" form, since getDataString returns the data URI.
     */
    public class BootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                String pakName = intent.getDataString();
                if (pakName.equals("com.mi.liveassistant") || pakName.equals("package:com.mi.liveassistant")) {
                    // After a silent install the install callback already called
                    // insertYouLeMessage, so it is skipped here to avoid a second call.
                    if (!hasSlient) {
                        insertYouLeMessage();
                    }
                    isLiveAssisTantInstall = true;
                }
            }
            if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                String pakName = intent.getDataString();
                if (pakName.equals("com.mi.liveassistant") || pakName.equals("package:com.mi.liveassistant")) {
                    // Removal sets the flag false, so the next openWtachRoom goes through the
                    // download path again.
                    isLiveAssisTantInstall = false;
                }
            }
        }
    }

}
