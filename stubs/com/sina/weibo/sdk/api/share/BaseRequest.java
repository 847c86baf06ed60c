package com.sina.weibo.sdk.api.share;

/** Stand-in for the old Weibo SDK: a request sent to the Weibo app. */
public abstract class BaseRequest {

    public String transaction;
}
