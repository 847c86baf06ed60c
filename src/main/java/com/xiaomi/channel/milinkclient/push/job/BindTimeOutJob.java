package com.xiaomi.channel.milinkclient.push.job;

import com.base.log.MyLog;
import com.xiaomi.channel.milinkclient.push.ClientInfoManager;

/**
 * Bind timeout (job 12): if the client is still not bound when this runs, its login info is set
 * back to unbind, which schedules a rebind.
 */
public class BindTimeOutJob extends Job {
    ClientInfoManager.ClientLoginInfo mLoginInfo = null;

    public BindTimeOutJob(ClientInfoManager.ClientLoginInfo info) {
        super(12);
        mLoginInfo = info;
    }

    @Override
    public void process() {
        if (!ClientInfoManager.ClientStatus.binded.equals(mLoginInfo.status)) {
            MyLog.warn("bind time out, chid=" + mLoginInfo.chid);
            mLoginInfo.setStatus(ClientInfoManager.ClientStatus.unbind,
                    ClientInfoManager.ClientLoginInfo.TYPE_CHANNEL_OPEN_RESULT, 0, null, null);
        }
    }

    @Override
    public String getDesc() {
        return "bind time out. " + mLoginInfo.chid + ", " + mLoginInfo.userId;
    }
}
