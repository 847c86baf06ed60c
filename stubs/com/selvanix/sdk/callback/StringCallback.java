package com.selvanix.sdk.callback;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the listener of a request whose result is String; errorCode 0 means success.
 */
public interface StringCallback {
    void onResponse(int errorCode, String result);
}
