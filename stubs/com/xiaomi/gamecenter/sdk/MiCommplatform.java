package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

/**
 * Stand-in for the game-center billing SDK. Nothing is ever charged: login gives a local game
 * account for this device, and every payment answers unpaid (MI_XIAOMI_GAMECENTER_ERROR_PAY_FAILURE).
 * Only a test's own call to setPaidForTest(true) makes a payment answer success.
 */
public class MiCommplatform {
    private static MiCommplatform sInstance;
    private static boolean sPaidForTest = false;

    private final MiAppInfo mAppInfo;
    private MiAccountInfo mAccount;

    private MiCommplatform(MiAppInfo appInfo) {
        mAppInfo = appInfo;
    }

    public static synchronized void Init(Context context, MiAppInfo appInfo) {
        sInstance = new MiCommplatform(appInfo);
    }

    public static synchronized MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform(new MiAppInfo());
        }
        return sInstance;
    }

    /** For tests only: the next payments answer success (true) or unpaid (false). */
    public static synchronized void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        synchronized (this) {
            if (mAccount == null) {
                mAccount = new MiAccountInfo(System.currentTimeMillis());
            }
        }
        if (listener != null) {
            listener.finishLoginProcess(MiErrorCode.MI_XIAOMI_GAMECENTER_SUCCESS, mAccount);
        }
    }

    public void miUniPayOffline(Activity activity, MiBuyInfoOffline buyInfo, OnPayProcessListener listener) {
        int code;
        synchronized (this) {
            if (mAccount == null) {
                code = MiErrorCode.MI_XIAOMI_GAMECENTER_ERROR_HAS_NOT_LOGIN;
            } else if (buyInfo == null || buyInfo.getProductCode() == null || buyInfo.getCount() <= 0) {
                code = MiErrorCode.MI_XIAOMI_GAMECENTER_ERROR_GOODS_ID_INVALID;
            } else {
                code = sPaidForTest ? MiErrorCode.MI_XIAOMI_GAMECENTER_SUCCESS
                        : MiErrorCode.MI_XIAOMI_GAMECENTER_ERROR_PAY_FAILURE;
            }
        }
        if (listener != null) {
            listener.finishPayProcess(code);
        }
    }
}
