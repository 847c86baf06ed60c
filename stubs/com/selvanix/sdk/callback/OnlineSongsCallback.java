package com.selvanix.sdk.callback;

import com.selvanix.sdk.OnlineSong;

import java.util.List;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the listener of a request whose result is List<OnlineSong>; errorCode 0 means success.
 */
public interface OnlineSongsCallback {
    void onResponse(int errorCode, List<OnlineSong> result);
}
