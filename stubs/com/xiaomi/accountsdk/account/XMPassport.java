/*
 * Stand-in for the account SDK's passport calls (stand-in, not the real SDK): a pass token of the
 * local account (see com.xiaomi.passport.accountmanager.MiAccountManager) is traded for that
 * account's service token.
 */
package com.xiaomi.accountsdk.account;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.passport.accountmanager.MiAccountManager;

public class XMPassport {

    /** The stand-in has one passport, this machine's; there is no preview one. */
    public static final boolean USE_PREVIEW = false;

    public static AccountInfo loginByPassToken(String userId, String serviceId, String deviceId, String passToken)
            throws InvalidCredentialException {
        MiAccountManager manager = MiAccountManager.peek();
        String[] tokens = manager == null ? null : manager.tokenByPassToken(userId, serviceId, passToken);
        if (tokens == null) {
            throw new InvalidCredentialException("pass token refused for " + userId);
        }
        return new AccountInfo(userId, tokens[0], tokens[1]);
    }
}
