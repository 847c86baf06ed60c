package com.sina.weibo.sdk.api;

/** Stand-in for the old Weibo SDK: a message carrying text and an image together. */
public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
