package com.xiaomi.channel.base.manager;

import android.app.Application;
import android.content.Context;

import com.base.log.MyLog;
import com.base.thread.ThreadManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mi.live.data.account.UserAccountManager;
import com.mi.milink.sdk.mipush.receiver.MiPushMessageReceiver;
import com.xiaomi.channel.mipush.MiPushProcessor;

/**
 * Startup work of the core process. It runs once the CTA notice has been accepted, from the
 * application or from the splash screen, so a second call does nothing.
 */
public class InitManager {
    private static final String TAG = "InitManager";

    private static boolean sHasInitCoreProcess = false;

    public static synchronized void initForCoreProcess(Application app) {
        if (sHasInitCoreProcess) {
            return;
        }
        sHasInitCoreProcess = true;
        MyLog.infoWithTag(TAG, "initForCoreProcess");
        // ThreadManager binds its main handler to the calling thread, so this runs on the UI thread.
        ThreadManager.init();
        initFresco(app);
        // Push messages the push receiver hands on go to the chat dispatcher.
        MiPushMessageReceiver.setMiPushMessageListener(MiPushProcessor.getInstance());
        // A saved account logs the link to the server in.
        UserAccountManager.getInstance().initAccount(TAG);
    }

    /**
     * Must run before any layout holding a SimpleDraweeView is inflated.
     */
    public static void initFresco(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }
}
