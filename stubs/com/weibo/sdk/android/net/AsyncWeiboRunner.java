package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboParameters;

import java.io.IOException;

/**
 * Stand-in for the oldest Weibo SDK's asynchronous API caller. The Weibo open API is not reachable
 * from here: each call ends, on a worker thread like the real one, with an IOException naming the
 * URL.
 */
public class AsyncWeiboRunner {

    public static void request(final String url, WeiboParameters params, String httpMethod,
            final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIOException(new IOException("Weibo API not reachable: " + url));
                }
            }
        }, "AsyncWeiboRunner").start();
    }
}
