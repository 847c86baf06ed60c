package com.selvanix.sdk.callback;

import com.selvanix.sdk.OnlineAlbum;

import java.util.List;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the listener of a request whose result is List<OnlineAlbum>; errorCode 0 means success.
 */
public interface OnlineAlbumsCallback {
    void onResponse(int errorCode, List<OnlineAlbum> result);
}
