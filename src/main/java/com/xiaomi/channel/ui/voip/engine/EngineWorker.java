/*
 * A handler thread named "EngineWorker", passed -19 as its second base-class argument;
 * processMessage ignores every message it gets.
 */
package com.xiaomi.channel.ui.voip.engine;

import android.os.Message;

import com.mi.milink.sdk.base.CustomHandlerThread;

public class EngineWorker extends CustomHandlerThread {

    public EngineWorker() {
        super("EngineWorker", -19);
    }

    @Override
    protected void processMessage(Message msg) {
    }
}
