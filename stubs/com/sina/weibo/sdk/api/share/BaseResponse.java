package com.sina.weibo.sdk.api.share;

/** Stand-in for the old Weibo SDK: the Weibo app's answer (0 ok, 1 canceled, 2 failed). */
public class BaseResponse {

    public int errCode;
    public String errMsg;
    public String transaction;
}
