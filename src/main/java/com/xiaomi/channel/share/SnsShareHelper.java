/*
 * Keeps a Context and turns share requests into calls on MiLiaoShareActivity's static starters.
 * shareToSns goes through the private share method. That method does nothing once the context has
 * been cleared, starts a link share only for share type 9, and otherwise just logs the target URL.
 * shareToMiliao starts a bunny share directly, without going through share.
 */
package com.xiaomi.channel.share;

import android.content.Context;
import android.support.annotation.NonNull;

import com.base.log.MyLog;
import com.evteria.live.communication.share.MiLiaoShareActivity;

public class SnsShareHelper {
    private static final String TAG = "SnsShareHelper";
    public static final String KEY_SHARE_TYPE_MILIAO = "6";
    public static final String KEY_SHARE_TYPE_MILIAO_FEEDS = "7";

    public static final int TYPE_SHARE_LINK = 0;
    public static final int TYPE_SHARE_IMG = 1;
    public static final int TYPE_SHARE_BUNNY = 2;

    private Context mContext;

    public SnsShareHelper(@NonNull Context context) {
        this(context, null);
    }

    public SnsShareHelper(@NonNull Context context, Object miAccount) {
        mContext = context;
    }

    /**
     * 对外获取Context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 清理Context
     */
    public void clearContext(){
        // After this call, shareToSns returns without doing anything, because share checks for a
        // null context first.
        mContext = null;
    }

    public void shareToSns(String title, String content, String imageUrl, String  targetUrl, String miliaoFrom, int
            shareType, int scene) {
        share(title, content, imageUrl, targetUrl, miliaoFrom, shareType, scene, "");
    }

    public void shareToMiliao(String title, String content, String imageUrl, String  targetUrl, String miliaoFrom, int
            shareType) {
        // targetUrl is passed to two parameters in a row, and the last argument is an empty
        // string.
        MiLiaoShareActivity.startShareBunny(mContext, content, title, imageUrl, targetUrl, targetUrl,
                miliaoFrom, shareType, "");
    }



    private void share(String title, String content, String imageUrl, String targetUrl, String miliaoFrom, int
            shareType, int scene, String appName) {

        if (mContext == null) return;

        // Only share type 9 starts an activity; every other value falls through to the log line
        // alone.
        if (shareType == 9) {
            MiLiaoShareActivity.startShareLink(mContext, content, title, imageUrl, targetUrl, miliaoFrom, scene,
                    "");
        }

        // Runs for every share type that gets past the context check, including 9 after the
        // activity has been started.
        MyLog.warnWithTag(TAG, "shareToThirdAppUrl=" + targetUrl);
    }
}
