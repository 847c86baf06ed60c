/*
 * Lazily created singleton that finds one ICallStateManager through ServiceLoader and forwards
 * every call-state query and audio update to it. The holder's instance runs init in its
 * constructor, and init stores the chosen provider in a static field that the forwarding methods
 * read.
 */
package com.zalleria.app.proxy;

import com.base.log.MyLog;
import com.zalleria.app.inter.ICallStateManager;

import java.util.Iterator;
import java.util.ServiceLoader;

public class CallStateManagerProxy implements ICallStateManager {
    public static final String TAG = "CallStateManagerProxy";
    /**
     * Stays null if no provider reports the module name "app". The forwarding methods use it
     * without a null check, so they need init to have found a match.
     */
    private static ICallStateManager iCallStateManager;

    private CallStateManagerProxy() {
        init();
    }

    @Override
    public boolean isSpeaking() {
        return iCallStateManager.isSpeaking();
    }

    public static CallStateManagerProxy getInstance() {
        return CallStateManagerProxyHolder.INSTANCE;
    }

    @Override
    public boolean isVideo() {
        return iCallStateManager.isVideo();
    }

    @Override
    public boolean canOpenCamera() {
        return iCallStateManager.canOpenCamera();
    }

    // Picks the implementation registered by the "app" module.
    private static void init() {
        if (iCallStateManager != null) {
            return;
        }
        ServiceLoader<ICallStateManager> temServiceLoader = ServiceLoader.load(ICallStateManager.class);
        Iterator<ICallStateManager> temIterator = temServiceLoader.iterator();
        while (temIterator.hasNext()) {
            MyLog.d("CallStateManagerProxy", "it.hasNext()");
            ICallStateManager xx = temIterator.next();
            // Calling equals on the literal tolerates a provider returning null. The loop takes
            // the first match in ServiceLoader iteration order.
            if ("app".equals(xx.getModuleName())) {
                iCallStateManager = xx;
                break;
            }
        }
        MyLog.d("CallStateManagerProxy", "load finish");
    }

    @Override
    public void updateAudioDevice(boolean canOpenAudio) {
        iCallStateManager.updateAudioDevice(canOpenAudio);
    }

    @Override
    public boolean getHasSpeaking() {
        return iCallStateManager.getHasSpeaking();
    }

    @Override
    public String getModuleName() {
        // An empty name never equals "app", so init never picks this proxy.
        return "";
    }

    /**
     * INSTANCE is built when getInstance first touches this class, and class initialization
     * ensures it is constructed only once.
     */
    private static class CallStateManagerProxyHolder {
        private static final CallStateManagerProxy INSTANCE = new CallStateManagerProxy();
    }
}
