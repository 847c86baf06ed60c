package com.xiaomi.channel.tongUi.receiver;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.base.utils.ClickUtils;

/**
 * Handles system account broadcasts. Only the MiTalk enable action does anything, and only when
 * system accounts are supported and a user is logged in.
 */
public class SystemAccountChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.xiaomi.XIAOMI_ACCOUNT_REMOVED".equals(action)) {
            // Account removal is ignored here.
        } else if ("com.xiaomi.XIAOMI_ACCOUNT_MITALK_ENABLE".equals(action)) {
            if (ClickUtils.isSystemAccountSupported()) {
                if (XiaoMiJID.isLoggedIn(context)) {
                    String loginedJid = XiaoMiJID.getInstance(context).getUserId();
                    Account account = (Account) intent.getParcelableExtra("account");
                    String mid = AccountManager.get(context).getUserData(account,
                            "mid");
                    // A sync is posted only when the "mid" of the broadcast account differs from
                    // the logged-in user id; TextUtils.equals treats two nulls as equal.
                    if (!TextUtils.equals(loginedJid, mid)) {
                        postAccountSync(context);
                    }
                }
            }
        }
    }

    private void postAccountSync(Context context) {
        // The sync runs as a posted task, not inside onReceive.
        ChannelApplication.addAutoTask(new AccountChangeTask(this, context));
    }

    /**
     * The system's Xiaomi account now belongs to another user than the one signed in here: the
     * cached account is dropped and the channel reconnects with the account the system holds now,
     * as the sign-in screen does when the account changes (AccountChangeReceiver.onAccountChanged).
     */
    static class AccountChangeTask extends SerializedAsyncTaskProcessor.SerializedAsyncTask {
        private final Context context;

        AccountChangeTask(SystemAccountChangeReceiver receiver, Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void process() {
            AccountChangeReceiver.onAccountChanged(context);
        }
    }
}
