/*
 * Account-cleanup actions, where comesFromApp lets a loader choose an implementation.
 */
package com.zalleria.app.inter;

public interface IClearAccountData {
    void clearFromDiffAccount(long oldAccountId);

    boolean comesFromApp();

    void unRegisterAccount();
}
