/*
 * A job that hands an incoming packet and its channel id to a ClientEventDispatcher's
 * packet-arrival notification.
 */
package com.xiaomi.channel.milinkclient.push.job;

import com.xiaomi.channel.milinkclient.push.ClientEventDispatcher;
import com.xiaomi.smack.packet.Packet;

public class NotifyPacketArrivalJob extends Job {

    private ClientEventDispatcher mDispatcher = null;
    private String mChid = null;
    private Packet mPacket = null;

    public NotifyPacketArrivalJob(ClientEventDispatcher dispatcher, String chid, Packet packet) {
        super(8);
        mDispatcher = dispatcher;
        mChid = chid;
        mPacket = packet;
    }

    @Override
    public void process() {
        // Skipped entirely when no dispatcher was given.
        if (mDispatcher != null) {
            mDispatcher.notifyPacketArrival(mChid, mPacket);
        }
    }

    @Override
    public String getDesc() {
        return "notify packet arrival";
    }
}
