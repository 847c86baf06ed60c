package com.xiaomi.mipush.sdk;

/** Stand-in for the push SDK's result codes (only the one its callers test). */
public class ErrorCode {

    public static final long SUCCESS = 0;
}
