package com.mi.live.data.manager;

import com.mi.live.data.network.PacketSender;

/**
 * Keeps the long connection up while a screen that needs it is shown.
 */
public class PacketManager {

    private static final PacketManager INSTANCE = new PacketManager();

    public static PacketManager getInstance() {
        return INSTANCE;
    }

    /**
     * Brings the link back when it is down and sends the packets queued meanwhile.
     */
    public void start() {
        PacketSender sender = PacketSender.getInstance();
        if (!sender.isConnected()) {
            sender.reconnect();
        }
        sender.flush();
    }

    /**
     * The link is shared with the other screens, so a screen that leaves does not close it.
     */
    public void stop() {
    }
}
