package com.xiaomi.channel.releasepost.view;

import rx.Observable;

/**
 * MVP View interface for rx 版本,rxjava扩展接口
 */
public interface IRxView {
    /**
     * 用于绑定生命周期
     */
    public <T> Observable.Transformer<T, T> bindUntilEvent();
}
