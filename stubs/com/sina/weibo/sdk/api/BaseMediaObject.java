package com.sina.weibo.sdk.api;

/** Stand-in for the old Weibo SDK: the common type of the things a message can carry. */
public abstract class BaseMediaObject {
}
