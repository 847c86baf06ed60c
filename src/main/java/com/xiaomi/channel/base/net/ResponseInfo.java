package com.xiaomi.channel.base.net;

/**
 * What a request's response said besides its body: filled in by
 * {@code HttpClientUtils.requestWithHeaders} for callers that tell a rejected credential (401) from
 * other failures.
 */
public class ResponseInfo {
    /** The HTTP status code, 0 until a response came. */
    public int statusCode;
}
