package com.xiaomi.channel.share.api;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Posts a Weibo status with the user's token, through the Weibo SDK's request runner (Weibo's
 * statuses/upload_url_text and statuses/upload). Written from its caller,
 * share/SinaShareActivity.
 */
public class StatusesAPI {
    private static final String API_BASE = "https://api.weibo.com/2/statuses/";

    private final Oauth2AccessToken mAccessToken;

    public StatusesAPI(Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    /** A status with a picture the server fetches from url. */
    public void uploadUrlText(String status, String url, String picId, String lat, String lon,
            RequestListener listener) {
        WeiboParameters params = buildParams(status, lat, lon);
        params.add("url", url);
        if (picId != null) {
            params.add("pic_id", picId);
        }
        AsyncWeiboRunner.requestAsync(API_BASE + "upload_url_text.json", params, "POST", listener);
    }

    /**
     * A status with a picture sent from here. The SDK's parameters carry text only, so the
     * picture is not sent by this request.
     */
    public void upload(String status, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        WeiboParameters params = buildParams(status, lat, lon);
        AsyncWeiboRunner.requestAsync(API_BASE + "upload.json", params, "POST", listener);
    }

    private WeiboParameters buildParams(String status, String lat, String lon) {
        WeiboParameters params = new WeiboParameters();
        params.add("access_token", mAccessToken == null ? null : mAccessToken.getToken());
        params.add("status", status);
        if (lat != null) {
            params.add("lat", lat);
        }
        if (lon != null) {
            params.add("long", lon);
        }
        return params;
    }
}
