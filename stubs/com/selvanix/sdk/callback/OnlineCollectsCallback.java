package com.selvanix.sdk.callback;

import com.selvanix.sdk.OnlineCollect;

import java.util.List;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the listener of a request whose result is List<OnlineCollect>; errorCode 0 means success.
 */
public interface OnlineCollectsCallback {
    void onResponse(int errorCode, List<OnlineCollect> result);
}
