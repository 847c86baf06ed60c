package com.ksyun.ks3.e.a;

import com.ksyun.ks3.c.b_2;

import org.apache.http.Header;

/**
 * Stand-in for the KS3 SDK (shortened names): callbacks of an object upload. d() start, e() finish,
 * f() cancel; a(double) progress; a(int, Header[], StringBuffer) success; the six-argument a(..)
 * failure.
 */
public abstract class f_2 {

    public abstract void a(double progress);

    public abstract void a(int statusCode, Header[] headers, StringBuffer response);

    public abstract void a(int statusCode, b_2 error, Header[] headers, String response, Throwable throwable,
            StringBuffer results);

    public abstract void d();

    public abstract void e();

    public abstract void f();
}
