package com.selvanix.sdk.callback;

import com.selvanix.sdk.OnlineHotWord;

import java.util.List;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the listener of a request whose result is List<OnlineHotWord>; errorCode 0 means success.
 */
public interface OnlineHotWordsCallback {
    void onResponse(int errorCode, List<OnlineHotWord> result);
}
