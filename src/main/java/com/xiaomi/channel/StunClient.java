package com.xiaomi.channel;

/**
 * The STUN client of the call library "MLsc": asks a STUN server for this device's public
 * address, which a voice call offers its peer. Written from its one caller,
 * VoipDataModel.fetchLocalPublicIp (which tries it up to three times and counts an empty answer or
 * "0.0.0.0" as no address); VoipDataModel loads "MLsc" before any call reaches this class. The work
 * is native, as in the tree's other library bindings (EnginePluginManager, Patcher).
 */
public class StunClient {
    private static StunClient sInstance = new StunClient();

    public static StunClient getInstance() {
        return sInstance;
    }

    public native String getLocalPublicIp();
}
