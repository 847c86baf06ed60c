/*
 * Lazily created singleton that finds an IClearAccountData through ServiceLoader and forwards
 * account clearing and unregistering to it. Construction runs init, which stores the first
 * provider whose comesFromApp is true in a static field. If no provider matches, both forwarding
 * methods do nothing.
 */
package com.zalleria.app.proxy;

import com.base.log.MyLog;
import com.zalleria.app.inter.IClearAccountData;

import java.util.Iterator;
import java.util.ServiceLoader;

public class ClearAccountDataProxy implements IClearAccountData {
    private static IClearAccountData iClearAccountData;
    private static String TAG = "ClearAccountDataProxy";

    private ClearAccountDataProxy() {
        init();
    }

    public static ClearAccountDataProxy getInstance() {
        return CallStateManagerProxyHolder.INSTANCE;
    }

    @Override
    public void clearFromDiffAccount(long oldAccountId) {
        if (iClearAccountData != null)
            iClearAccountData.clearFromDiffAccount(oldAccountId);
    }

    // Picks the implementation that reports it comes from the app.
    private static void init() {
        if (iClearAccountData != null) {
            return;
        }
        ServiceLoader<IClearAccountData> temServiceLoader = ServiceLoader.load(IClearAccountData.class);
        Iterator<IClearAccountData> temIterator = temServiceLoader.iterator();
        while (temIterator.hasNext()) {
            MyLog.d(TAG, "it.hasNext()");
            IClearAccountData xx = temIterator.next();
            // Iteration follows ServiceLoader order and stops at the first provider that reports
            // true.
            if (xx.comesFromApp()) {
                iClearAccountData = xx;
                break;
            }
        }
        MyLog.d(TAG, "load finish");
    }

    @Override
    public void unRegisterAccount() {
        if (iClearAccountData != null)
            iClearAccountData.unRegisterAccount();
    }

    @Override
    public boolean comesFromApp() {
        // Returning false means init would never pick this proxy itself.
        return false;
    }

    /**
     * INSTANCE is built on the first getInstance call, and class initialization ensures the
     * constructor, and with it init, runs once.
     */
    private static class CallStateManagerProxyHolder {
        private static final ClearAccountDataProxy INSTANCE = new ClearAccountDataProxy();
    }
}
