package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/** Stand-in for the old Weibo SDK: share one object. */
public class SendMessageToWeiboRequest extends BaseRequest {

    public WeiboMessage message;
}
