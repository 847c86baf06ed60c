/*
 * Router2 picks a router through acceptUrl; startActivity returns the class under which its
 * callback is stored.
 */
package com.base.router;

import android.content.Context;
import android.os.Bundle;

import com.base.callback.ResultCallback;

public interface UrlRouter {
    boolean acceptUrl(String url);

    Class startActivity(Context ctx, String url, Bundle extra, ResultCallback callback);
}
