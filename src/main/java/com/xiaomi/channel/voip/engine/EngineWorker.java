/*
 * Handler thread named EngineWorker that runs at urgent-audio priority; its processMessage does
 * nothing with the messages it receives.
 */
package com.xiaomi.channel.voip.engine;

import android.os.Message;
import android.os.Process;

import com.mi.milink.sdk.base.CustomHandlerThread;

/**
 * 引擎线程
 */
public class EngineWorker extends CustomHandlerThread{
    public EngineWorker() {
        super("EngineWorker", Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    @Override
    protected void processMessage(Message msg) {

    }
}
