/*
 * Lets a caller receive the chosen system account together with its pending auth-token future once
 * the account manager has answered.
 */
package com.xiaomi.channel.common.account;

import android.accounts.Account;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.util.Pair;

public abstract interface MLAccountHelper$SystemAuthAccountCallback {
  public abstract void onAuthFetched(Pair<Account, AccountManagerFuture<Bundle>> pair);
}
