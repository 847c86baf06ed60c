package com.selvanix.music.a;

import android.content.Context;

import com.selvanix.music.a.a.a;

import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the music library client that signs and sends requests to the music service.
 * The service can't be reached from here: every query is answered with ERROR_NOT_AVAILABLE and no
 * response, and no response stream is given.
 */
public class b_2 {
    /** The error code given when the music service is not available. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private final Context context;
    private int appVersion;
    private String appVersionName;
    private String deviceId;

    public b_2(Context context) {
        this.context = context;
    }

    public InputStream getResponseStream(String method, Map<String, Object> queryParams) {
        return null;
    }

    @SuppressWarnings("unchecked")
    public void queryMusic(String method, Map<String, Object> queryParams, a listener) {
        if (listener != null) {
            listener.onResponse(ERROR_NOT_AVAILABLE, null);
        }
    }

    public void setAppVersion(int versionCode) {
        this.appVersion = versionCode;
    }

    public void setAppVersionName(String versionName) {
        this.appVersionName = versionName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
