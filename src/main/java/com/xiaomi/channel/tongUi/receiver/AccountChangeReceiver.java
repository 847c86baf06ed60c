/*
 * Drops the cached account when the account changes and, unless the user deliberately logged off,
 * forces the channel connection to reconnect.
 */
package com.xiaomi.channel.tongUi.receiver;

import android.content.Context;

import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;

public class AccountChangeReceiver {
    public static final String ACTION = "com.xiaomi.channel.ACTION_XM_ACCOUNT_UPDATED";

    public static void onAccountChanged(Context context) {
        // The reset runs even after a deliberate logoff, so stale account data is cleared either
        // way.
        XiaoMiJID.resetAccount();
        //判断是否是人为注销导致退出小米App
        if (!MLPreferenceUtils.getIsLogOff(context)) {
            MyLog.v("接受到消息，小米帐号有变化" );
            MLServiceClient.forceReconnectionChannel();
        }
    }
}
