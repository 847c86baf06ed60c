/*
 * A job that sends a single packet to MiLink through PacketSendToMiLinkHandle.
 */
package com.xiaomi.channel.milinkclient.push.job;

import com.xiaomi.channel.milinkclient.push.milinkobserver.PacketSendToMiLinkHandle;
import com.xiaomi.smack.packet.Packet;

public class SendMessageJob extends Job {
    private Packet mPacket = null;

    public SendMessageJob(Packet packet) {
        // Passes 4, the same value as BatchSendMessageJob.
        super(4);
        mPacket = packet;
    }

    @Override
    public void process() {
        PacketSendToMiLinkHandle.send(mPacket);
    }

    @Override
    public String getDesc() {
        return "send a message.";
    }
}
