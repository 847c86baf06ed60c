package com.evteria.live.sdk.manager;

import android.app.Activity;
import android.app.Application;

import com.base.log.MyLog;

/**
 * Stand-in for the live-assistant SDK's controller. The assistant is a separate app that is not
 * present here: sign-in and opening a room report it as not installed through the caller's
 * {@link IMiLiveSdk.IAssistantCallback}.
 */
public class MiLiveSdkController {
    private static final String TAG = "MiLiveSdkController";

    private static final MiLiveSdkController sInstance = new MiLiveSdkController();

    private Application mApplication;
    private int mChannelId;
    private String mGameId;
    private boolean mTestMode;
    private IMiLiveSdk.ICallback mCallback;
    private boolean mLogEnabled;

    public static MiLiveSdkController getInstance() {
        return sInstance;
    }

    public void init(Application application, int channelId, String gameId, boolean testMode,
                     IMiLiveSdk.ICallback callback) {
        mApplication = application;
        mChannelId = channelId;
        mGameId = gameId;
        mTestMode = testMode;
        mCallback = callback;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public void loginByMiAccountSso(long uuid, String serviceToken, IMiLiveSdk.IAssistantCallback callback) {
        log("loginByMiAccountSso " + uuid);
        notInstalled(callback);
    }

    public void loginByMiAccountOAuth(String authCode, IMiLiveSdk.IAssistantCallback callback) {
        log("loginByMiAccountOAuth");
        notInstalled(callback);
    }

    public void clearAccount(IMiLiveSdk.IAssistantCallback callback) {
        log("clearAccount");
    }

    public void openContestPrepare(Activity activity, IMiLiveSdk.IAssistantCallback callback) {
        log("openContestPrepare");
        notInstalled(callback);
    }

    private void notInstalled(IMiLiveSdk.IAssistantCallback callback) {
        if (callback != null) {
            callback.notifyNotInstall();
        }
    }

    private void log(String msg) {
        if (mLogEnabled) {
            MyLog.d(TAG, msg);
        }
    }
}
