package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the game-center billing SDK: the app's id, key and screen orientation. */
public class MiAppInfo {
    private String appId;
    private String appKey;
    private ScreenOrientation orientation;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOrientation(ScreenOrientation orientation) {
        this.orientation = orientation;
    }
}
