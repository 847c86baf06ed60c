/*
 * Eagerly created shared instance that exposes native methods to register audio and video packet
 * plugins by an entry string and to switch each kind on or off.
 */
package com.xiaomi.channel.voip.engine;

/**
 * 引擎分层管理类
 */
public class EnginePluginManager {

    private static EnginePluginManager sInstance = new EnginePluginManager();

    public static EnginePluginManager getInstance() {
        return sInstance;
    }

    //注册音频packet plugin；
    public native int registerAudioPacketPlugin(String entry);

    //音频packet是否开启plugin
    public native void setAudioPacketPluginOn(boolean isOn);

    //注册视频packet plugin
    public native int registerVideoPacketPlugin(String entry);

    //视频packet是否开启plugin
    public native void setVideoPacketPluginOn(boolean isOn);
}
