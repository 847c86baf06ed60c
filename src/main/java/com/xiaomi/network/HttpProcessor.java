package com.xiaomi.network;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.List;

/**
 * One way to carry an HTTP request: prepare adds what the request needs to its parameters, visit
 * sends it and returns the answer's body.
 */
public abstract class HttpProcessor {

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    private final int mMethod;

    public HttpProcessor(int method) {
        mMethod = method;
    }

    public int getMethod() {
        return mMethod;
    }

    /**
     * Returns false when the request cannot be made.
     */
    public boolean prepare(Context context, String url, List<NameValuePair> params) throws IOException {
        return true;
    }

    public abstract String visit(Context context, String url, List<NameValuePair> params) throws IOException;
}
