package com.selvanix.sdk.callback;

import com.selvanix.sdk.OnlineSong;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the listener of a request whose result is OnlineSong; errorCode 0 means success.
 */
public interface OnlineSongCallback {
    void onResponse(int errorCode, OnlineSong result);
}
