package com.xiaomi.channel.common.sns;

import android.content.Intent;

import com.base.app.GlobalData;
import com.xiaomi.channel.account.sns.TencentAuthorize;
import com.xiaomi.channel.sns.SinaAuthorize;

/**
 * Hands an activity's results to the sns sign-in SDKs, whose single sign-on screens answer
 * through the activity that started them (Sina Weibo's and QQ's, as the account settings screen
 * forwards them). Written from its callers, SnsBindSettingsActivity and TabAddFriendActivity, which
 * pass it every result.
 */
public class SnsActivityResultHandler {

    private static SnsActivityResultHandler sInstance = new SnsActivityResultHandler();

    private SnsActivityResultHandler() {
    }

    public static SnsActivityResultHandler getInstance() {
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
        TencentAuthorize.getInstance(GlobalData.app()).onActivityResult(requestCode, resultCode, data);
    }
}
