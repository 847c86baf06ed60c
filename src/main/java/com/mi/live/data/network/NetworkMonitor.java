package com.mi.live.data.network;

/**
 * Whether the device has a network.
 */
public class NetworkMonitor {

    private static final NetworkMonitor sInstance = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return sInstance;
    }

    private NetworkMonitor() {
    }

    public boolean isConnected() {
        return PacketSender.getInstance().isNetworkAvailable();
    }
}
