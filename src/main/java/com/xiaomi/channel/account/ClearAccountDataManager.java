/*
 * Implements IClearAccountData by passing unregister and account-change calls to AccountTask. It
 * always reports that it comes from the app.
 */
package com.xiaomi.channel.account;

import com.zalleria.app.inter.IClearAccountData;

public class ClearAccountDataManager implements IClearAccountData {
    
    @Override
    public void unRegisterAccount() {
        AccountTask.unRegister();
    }
    
    @Override
    public void clearFromDiffAccount(long fromJid) {
        AccountTask.clearDataFromDiffAccount(fromJid);
    }
    
    @Override
    public boolean comesFromApp() {
        return true;
    }
}
