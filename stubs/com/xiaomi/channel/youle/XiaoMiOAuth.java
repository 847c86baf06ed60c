package com.xiaomi.channel.youle;

import android.app.Activity;

import com.base.log.MyLog;

/**
 * Stand-in for the Xiaomi account OAuth sign-in (the open-auth SDK's authorisation page that hands
 * back an OAuth code), written from its one caller, YouLePresenter.loginBySSO, which passes the code
 * to the live assistant's loginByMiAccountOAuth when no service token is at hand. OAuth sign-in is
 * not available here: no code is handed out, and the caller's SDK gets none.
 */
public class XiaoMiOAuth {
    private static final String TAG = "XiaoMiOAuth";

    /** Blocks like the SDK's future would; answers the OAuth code, or null when none was granted. */
    public static String getOAuthCode(Activity activity) {
        MyLog.w(TAG, "getOAuthCode: Xiaomi OAuth sign-in is not available");
        return null;
    }
}
