package com.duowan.mobile.xiaomi.media.client;

import com.lorlator.mobile.mediasdk.IPInfo;

/**
 * Outcome of a login to a media server: whether it succeeded, the server address and the ports used.
 */
public class ConnectResult {

    private final boolean success;
    private final IPInfo address;
    private final int port;
    private final int udpPort;

    public ConnectResult(boolean success, IPInfo address, int port, int udpPort) {
        this.success = success;
        this.address = address;
        this.port = port;
        this.udpPort = udpPort;
    }

    public boolean isSuccess() {
        return success;
    }

    public IPInfo getAddress() {
        return address;
    }

    /** The tcp port logged in on. */
    public int getPort() {
        return port;
    }

    public int getUdpPort() {
        return udpPort;
    }
}
