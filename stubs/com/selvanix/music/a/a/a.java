package com.selvanix.music.a.a;

import com.selvanix.core.api.ApiResponse;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the listener of one music service request. errorCode 0 means success.
 */
public interface a<T> {
    void onResponse(int errorCode, T response);

    /** The listener of a request whose reply is an ApiResponse. */
    interface a_2 extends a<ApiResponse> {
    }
}
