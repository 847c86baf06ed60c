package com.selvanix.sdk;

import android.content.Context;

import com.selvanix.music.a.a.a;
import com.selvanix.music.a.a_2;
import com.selvanix.music.a.b_2;

import java.io.InputStream;
import java.util.Map;

public class MusicManager {

    b_2 musicLibraryManager;

    /**
     * APP_KEY and APP_SECRET are static, so they apply to every instance. If either argument is
     * null, both keep their previous values. They are assigned before b_2 is built.
     */
    public MusicManager(Context context, String appKey, String appSecret) {
        if (appKey != null && appSecret != null) {
            a_2.APP_KEY = appKey;
            a_2.APP_SECRET = appSecret;
        }
        musicLibraryManager = new b_2(context);
    }

    /**
     * 返回一个查询音乐请求流, 提供需要的请求参数
     * @param method 需要查询的请求 <br>
     * @param queryParams 具体请求参数 <br>
     * @return InputStream musicLibraryManager.getResponseStream(method, queryParams) <br>
     */
    protected InputStream getResponseStream(String method, Map<String, Object> queryParams) {
        // Delegates to b_2 with the same method name and parameters.
        return musicLibraryManager.getResponseStream(method, queryParams);
    }

    /**
     * 发起一个查询音乐请求, 提供需要的请求参数
     * @param method 需要查询的请求 <br>
     * @param queryParams 具体请求参数 <br>
     * @param listener 回调监听 <br>
     */
    protected void queryMusic(String method, Map<String, Object> queryParams, final a listener) {
        musicLibraryManager.queryMusic(method, queryParams, listener);
    }

    /**
     * The version, version name and device id setters only pass their values through to b_2.
     */
    public void setAppVersion(int versionCode) {
        musicLibraryManager.setAppVersion(versionCode);
    }

    public void setAppVersionName(String versionName) {
        musicLibraryManager.setAppVersionName(versionName);
    }

    public void setDeviceId(String deviceId) {
        musicLibraryManager.setDeviceId(deviceId);
    }

}
