package com.duowan.mobile.xiaomi.utils;

/**
 * What this client's media link supports and which kind of call it is in.
 */
public final class ClientCapability {

    private static final ClientCapability sInstance = new ClientCapability();

    private volatile boolean compactPacket = false;
    private volatile boolean peerAlive = true;
    private volatile boolean groupChat = false;

    private ClientCapability() {
    }

    public static ClientCapability getInstance() {
        return sInstance;
    }

    public boolean supportsCompactPacket() {
        return compactPacket;
    }

    public boolean supportsPeerAlive() {
        return peerAlive;
    }

    public boolean isGroupChat() {
        return groupChat;
    }
}
