package com.sina.weibo.sdk.api;

/** Stand-in for the old Weibo SDK: text to share. */
public class TextObject extends BaseMediaObject {

    public String text;
}
