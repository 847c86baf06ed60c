package com.mi.live.data.milink.receiver;

import com.mi.live.data.milink.dispatch.PacketDispatcher;

/**
 * Routes pushed packets to their receivers; a receiver is a PacketDispatcher handler and is
 * registered with the same dispatcher.
 */
public class PacketRouter {

    public interface PacketReceiver extends PacketDispatcher.PacketHandler {
    }

    public static void register(PacketReceiver receiver) {
        PacketDispatcher.getInstance().addPacketHandler(receiver);
    }

    public static void unregister(PacketReceiver receiver) {
        PacketDispatcher.getInstance().removePacketHandler(receiver);
    }
}
