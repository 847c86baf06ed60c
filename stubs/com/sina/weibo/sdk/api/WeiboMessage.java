package com.sina.weibo.sdk.api;

/** Stand-in for the old Weibo SDK: a message carrying one object. */
public class WeiboMessage {

    public BaseMediaObject mediaObject;
}
