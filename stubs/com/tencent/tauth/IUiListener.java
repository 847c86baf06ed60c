package com.tencent.tauth;

/** Stand-in for the QQ open SDK's login callback. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
