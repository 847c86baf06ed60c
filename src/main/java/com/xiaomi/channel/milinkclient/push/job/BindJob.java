/*
 * A job that asks MiLink to bind the client, unless the connection is down or the stored login
 * info is already marked binded.
 */
package com.xiaomi.channel.milinkclient.push.job;

import com.base.log.MyLog;
import com.xiaomi.channel.milinkclient.push.ClientInfoManager;
import com.xiaomi.channel.milinkclient.push.MiLinkLoginStatusManager;
import com.xiaomi.channel.milinkclient.push.milinkobserver.PacketSendToMiLinkHandle;

public class BindJob extends Job {
    /**
     * Used only to build the description in getDesc; process reads the current login info from
     * ClientInfoManager instead.
     */
    ClientInfoManager.ClientLoginInfo mLoginInfo = null;

    public BindJob(ClientInfoManager.ClientLoginInfo info) {
        super(9);
        mLoginInfo = info;
    }

    @Override
    public void process() {
        // Without a live connection, no bind is attempted; the job just logs and returns.
        if (!MiLinkLoginStatusManager.isConnected()) {
            MyLog.e("trying bind while the milink connection is not created, quit!");
            return;
        }
        
        // The null check guards the status read. A null login info, or any status other than
        // binded, leads to a bind request.
        if (ClientInfoManager.getInstance().getClientLoginInfo() != null
                && ClientInfoManager.ClientStatus.binded.equals(ClientInfoManager.getInstance().getClientLoginInfo().status)) {
            MyLog.warn("client info status is binded ,not need bind");
        } else {
            PacketSendToMiLinkHandle.sendBind();
            MyLog.warn("Packet is send rebinding ...");
        }
        
    }

    @Override
    public String getDesc() {
        return "bind the client. " + mLoginInfo.chid + ", " + mLoginInfo.userId;
    }
}
