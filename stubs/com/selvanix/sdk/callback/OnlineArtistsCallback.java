package com.selvanix.sdk.callback;

import com.selvanix.sdk.OnlineArtist;

import java.util.List;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the listener of a request whose result is List<OnlineArtist>; errorCode 0 means success.
 */
public interface OnlineArtistsCallback {
    void onResponse(int errorCode, List<OnlineArtist> result);
}
