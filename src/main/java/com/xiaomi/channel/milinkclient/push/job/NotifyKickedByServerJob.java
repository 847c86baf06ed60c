/*
 * A job that carries a server kick notice (type, reason, time and device, all as strings) to a
 * ClientEventDispatcher unchanged.
 */
package com.xiaomi.channel.milinkclient.push.job;

import com.xiaomi.channel.milinkclient.push.ClientEventDispatcher;

public class NotifyKickedByServerJob extends Job {

    private ClientEventDispatcher mDispatcher = null;
    private String mType = null;
    private String mReason = null;
    private String mTime = null;
    private String mDevice = null;

    public NotifyKickedByServerJob(ClientEventDispatcher dispatcher, String type, String reason, String time,
            String device) {
        super(8);
        mDispatcher = dispatcher;
        mType = type;
        mReason = reason;
        mTime = time;
        mDevice = device;
    }

    @Override
    public void process() {
        // A null dispatcher leaves the kick notice undelivered, with no log.
        if (mDispatcher != null) {
            mDispatcher.notifyKickedByServer(mType, mReason, mTime, mDevice);
        }
    }

    @Override
    public String getDesc() {
        return "notify kicked";
    }
}
