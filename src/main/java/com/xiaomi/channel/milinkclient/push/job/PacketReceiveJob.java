/*
 * A job that passes one received packet to a PacketSync for processing.
 */
package com.xiaomi.channel.milinkclient.push.job;

import com.xiaomi.channel.milinkclient.push.PacketSync;
import com.xiaomi.smack.packet.Packet;

public class PacketReceiveJob extends Job {
    private Packet mPacket = null;
    private PacketSync mPacketSync;


    public PacketReceiveJob(Packet packet, PacketSync packetSync) {
        super(8);
        mPacket = packet;
        mPacketSync = packetSync;
    }

    @Override
    public void process() {
        // No null check here, so mPacketSync must be non-null by the time the job runs.
        mPacketSync.onPacketReceive(mPacket);
    }

    @Override
    public String getDesc() {
        return "receive a message.";
    }
}
