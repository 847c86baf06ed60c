/*
 * Holds the video cache folder name; createDefaultConfig returns a config set to "xiangkan", which
 * SdkContext.getConfig falls back to when no config was set.
 */
package com.xiaomi.mirec.videoplayer.base;

/**
 * 播放器配置
 */


public class PlayerConfig {

    /**
     * Null until setCachePath runs, unless the instance came from createDefaultConfig.
     */
    private String mCachePath;

    public String getCachePath() {
        return mCachePath;
    }

    /**
     * 视频的缓存文件夹，默认配置中为xiangkan
     */
    public void setCachePath(String cachePath) {
        this.mCachePath = cachePath;
    }

    public static PlayerConfig createDefaultConfig() {
        PlayerConfig playerConfig = new PlayerConfig();
        playerConfig.setCachePath("xiangkan");
        return playerConfig;
    }

}
