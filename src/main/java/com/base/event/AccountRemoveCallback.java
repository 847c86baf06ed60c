package com.base.event;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

import com.base.log.MyLog;

/**
 * Logs how the removal of the account at logout ended.
 */
class AccountRemoveCallback implements AccountManagerCallback<Boolean> {
    private static final String TAG = "AccountRemoveCallback";

    @Override
    public void run(AccountManagerFuture<Boolean> future) {
        try {
            MyLog.infoWithTag(TAG, "account removed: " + future.getResult());
        } catch (Exception e) {
            MyLog.warn(TAG, e);
        }
    }
}
