package com.ksyun.ks3.e.a;

import org.apache.http.Header;

/** Stand-in for the KS3 SDK (shortened names): callbacks of a started multipart upload, success then failure. */
public abstract class c_2 {

    public abstract void a(int statusCode, Header[] headers, com.ksyun.ks3.d.b.c_2 result, StringBuffer response);

    public abstract void a(int statusCode, com.ksyun.ks3.c.b_2 error, Header[] headers, String response,
            Throwable throwable, StringBuffer results);
}
