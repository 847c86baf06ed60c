package com.base.utils.channel;

/**
 * 渠道号.
 */
public class ChannelUtils {

    public static String getChannel() {
        return MLBuildSettings.ReleaseChannel;
    }
}
