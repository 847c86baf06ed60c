package com.sina.weibo.sdk.api.share;

import android.content.Intent;

/** Stand-in for the old Weibo SDK: sharing through the installed Weibo app. */
public interface IWeiboShareAPI {

    boolean isWeiboAppInstalled();

    boolean checkEnvironment(boolean showDownloadDialog);

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();

    boolean registerApp();

    boolean sendRequest(BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
