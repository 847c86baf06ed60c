package com.selvanix.sdk.callback;

import com.selvanix.sdk.OnlineArtist;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the listener of a request whose result is OnlineArtist; errorCode 0 means success.
 */
public interface OnlineArtistCallback {
    void onResponse(int errorCode, OnlineArtist result);
}
