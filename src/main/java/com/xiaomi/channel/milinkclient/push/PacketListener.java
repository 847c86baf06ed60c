package com.xiaomi.channel.milinkclient.push;

import com.xiaomi.smack.packet.Packet;

/**
 * Receives the packets parsed by {@link PacketReader}.
 */
public interface PacketListener {

    /**
     * Process the next packet sent to this packet listener.
     *
     * @param packet the packet to process.
     */
    public void processPacket(Packet packet);

}
