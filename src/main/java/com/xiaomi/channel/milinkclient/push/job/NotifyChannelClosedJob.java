/*
 * A job that reports a channel closure and its reason code to a ClientEventDispatcher; with a null
 * dispatcher, the job does nothing.
 */
package com.xiaomi.channel.milinkclient.push.job;

import com.xiaomi.channel.milinkclient.push.ClientEventDispatcher;

public class NotifyChannelClosedJob extends Job {
    private ClientEventDispatcher mDispatcher = null;
    private int mReason = 0;

    public NotifyChannelClosedJob(ClientEventDispatcher dispatcher, int reason) {
        // Passes 8, the same value as the other notify and receive jobs.
        super(8);
        mDispatcher = dispatcher;
        mReason = reason;
    }

    @Override
    public void process() {
        if (mDispatcher != null) {
            mDispatcher.notifyChannelClosed(mReason);
        }
    }

    @Override
    public String getDesc() {
        return "notify channel close";
    }
}
