package com.sina.weibo.sdk.api.share;

/** Stand-in for the old Weibo SDK: receivers of the Weibo app's answers. */
public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
