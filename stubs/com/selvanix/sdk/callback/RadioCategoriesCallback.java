package com.selvanix.sdk.callback;

import com.selvanix.sdk.RadioCategories;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): the listener of a request whose result is RadioCategories; errorCode 0 means success.
 */
public interface RadioCategoriesCallback {
    void onResponse(int errorCode, RadioCategories result);
}
