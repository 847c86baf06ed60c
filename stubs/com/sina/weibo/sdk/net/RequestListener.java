package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in for the old Weibo SDK's API-call callback. */
public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
