/*
 * A job that forwards a channel-open result (success flag, reason code and message) to a
 * ClientEventDispatcher when it is processed.
 */
package com.xiaomi.channel.milinkclient.push.job;

import com.xiaomi.channel.milinkclient.push.ClientEventDispatcher;

public class NotifyChannelOpenJob extends Job {
    private ClientEventDispatcher mDispatcher = null;
    private boolean mSucceeded = false;
    private int mReason = 0;
    private String mMsg = null;

    public NotifyChannelOpenJob(ClientEventDispatcher dispatcher, boolean succeeded, int reason, String msg) {
        super(8);
        mDispatcher = dispatcher;
        mSucceeded = succeeded;
        mReason = reason;
        mMsg = msg;
    }

    @Override
    public void process() {
        // Without a dispatcher, the open result is dropped silently.
        if (mDispatcher != null) {
            mDispatcher.notifyChannelOpenResult(mSucceeded, mReason, mMsg);
        }
    }

    @Override
    public String getDesc() {
        return "notify channel open";
    }
}
