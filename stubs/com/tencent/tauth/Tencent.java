package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the QQ open SDK's entry point. QQ sign-in is not available here: login reports an
 * error to its listener at once and never hands out a token.
 */
public class Tencent {

    public static final int ERROR_UNAVAILABLE = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ login is not available", null));
        }
        return ERROR_UNAVAILABLE;
    }

    /** Login results arrive through onActivityResult; none are ever started here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
