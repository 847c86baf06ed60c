package com.base.callback;

/**
 * 异步结果回调: 成功时给出结果, 失败时给出原因.
 */
public interface ResultCallback<T> {
    void onObtain(T obj);

    void onFailed(String error);
}
