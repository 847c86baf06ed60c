package com.xiaomi.channel.base.manager;

import android.app.Application;
import android.content.Context;

import com.base.log.MyLog;
import com.base.thread.ThreadManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evteria.live.communication.chatmessage.ChatMessageDispatcherHandler;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.milink.dispatch.PacketDispatcher;
import com.mi.live.data.milink.receiver.PacketRouter;
import com.mi.milink.sdk.mipush.receiver.MiPushMessageReceiver;
import com.xiaomi.channel.mipush.MiPushProcessor;
import com.xiaomi.channel.voip.signal.SignalHandler;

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
        // Chat, group and notice packets the server pushes over the link go to the chat dispatcher.
        PacketDispatcher.getInstance().addPacketHandler(ChatMessageDispatcherHandler.getInstance());
        // Pushed call signals (an invite, the other side's ring, accept or hang-up) go to the call code.
        PacketRouter.register(new SignalHandler());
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
