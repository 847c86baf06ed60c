package com.ksyun.ks3.e.a;

import org.apache.http.Header;

/** Stand-in for the KS3 SDK (shortened names): callbacks of one part upload: progress, success, failure. */
public abstract class g {

    public abstract void a(double progress);

    public abstract void a(int statusCode, Header[] headers, com.ksyun.ks3.d.k result, StringBuffer response);

    public abstract void a(int statusCode, com.ksyun.ks3.c.b_2 error, Header[] headers, String response,
            Throwable throwable, StringBuffer results);
}
