/*
 * An eagerly created singleton that exposes native calls to register audio and video packet
 * plugins by ID and to switch each kind on or off.
 */
package com.xiaomi.channel.ui.voip.engine;

public class EnginePluginManager {
    private static EnginePluginManager sInstance = new EnginePluginManager();

    static {
        // Runs when the class is first initialized, so the library is loaded before any native
        // method can be reached through getInstance.
        System.loadLibrary("EnginePluginManager");
    }

    public static EnginePluginManager getInstance() {
        return sInstance;
    }

    public native int registerAudioPacketPlugin(String sendPluginID);

    public native void setAudioPacketPluginOn(boolean on);

    public native int registerVideoPacketPlugin(String sendPluginID);

    public native void setVideoPacketPluginOn(boolean on);
}
