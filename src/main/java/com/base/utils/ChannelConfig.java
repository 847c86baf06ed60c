package com.base.utils;

import com.base.utils.channel.MLBuildSettings;

/**
 * 渠道相关的开关, 由 {@link MLBuildSettings} 的渠道号派生.
 */
public class ChannelConfig {

    public static final boolean isDebug = MLBuildSettings.IsDebugBuild;
    public static final boolean debug = isDebug;

    public static final boolean isTestChannel = MLBuildSettings.IsTestBuild;
    public static final boolean isDebugChannel = MLBuildSettings.IsDebugBuild;

    // shortened names of the two channel flags above, used by the voip signal worker
    public static final boolean e = isTestChannel;
    public static final boolean d = isDebugChannel;

    /**
     * Turns off the leak, ANR and block detectors even in debuggable builds.
     */
    public static boolean sDisableDebugTools = false;

    /**
     * Player configuration handed to every player the video presenter makes; empty means the
     * player's defaults.
     */
    public static final String PLAYER_CONFIG = "";
}
