package com.sina.weibo.sdk.exception;

/** Stand-in for the old Weibo SDK's error. */
public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
