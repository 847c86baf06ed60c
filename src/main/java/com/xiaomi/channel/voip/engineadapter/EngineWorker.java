/*
 * A background handler thread at urgent-audio priority that EngineTypeUtils posts preference
 * writes to; its message handler does nothing.
 */
package com.xiaomi.channel.voip.engineadapter;

import android.os.Message;
import android.os.Process;

import com.mi.milink.sdk.base.CustomHandlerThread;

/**
 * 引擎设置的后台工作线程
 *
 */
public class EngineWorker extends CustomHandlerThread {

    public EngineWorker() {
        super("EngineWorker", Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    @Override
    protected void processMessage(Message msg) {
    }

}
