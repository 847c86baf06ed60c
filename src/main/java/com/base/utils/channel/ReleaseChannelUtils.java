package com.base.utils.channel;

/**
 * 发布渠道, 取自 {@link MLBuildSettings#ReleaseChannel}.
 */
public class ReleaseChannelUtils {

    public static String getReleaseChannel() {
        return MLBuildSettings.ReleaseChannel;
    }

    /**
     * @return 系统预装 (MIUI 渠道) 的包时为 true
     */
    public static boolean isMIUIPkg() {
        return MLBuildSettings.ReleaseChannel.toUpperCase().startsWith("MIUI");
    }

    /**
     * @return 需要入网检测 (CTA) 的预装包时为 true
     */
    public static boolean isMIUICTAPkg() {
        return isMIUIPkg() && MLBuildSettings.ReleaseChannel.toUpperCase().contains("CTA");
    }

    public static boolean isDevelopmentChannel() {
        return MLBuildSettings.IsDevelopmentVersion;
    }
}
