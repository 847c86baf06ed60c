package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the old Weibo SDK's asynchronous API caller. The Weibo open API is not reachable
 * from here: each call ends, on a worker thread like the real one, with an exception naming the
 * URL.
 */
public class AsyncWeiboRunner {

    public static void requestAsync(final String url, WeiboParameters params, String httpMethod,
            final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWeiboException(new WeiboException("Weibo API not reachable: " + url));
                }
            }
        }, "AsyncWeiboRunner").start();
    }
}
