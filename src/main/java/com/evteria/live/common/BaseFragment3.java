package com.evteria.live.common;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * BaseFragment2 加上生命周期：bindUntilEvent() 让订阅在 fragment 销毁时结束。
 */
public abstract class BaseFragment3 extends BaseFragment2 {
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    public <T> Observable.Transformer<T, T> bindUntilEvent() {
        return source -> source.takeUntil(lifecycleSubject.filter(e -> e == FragmentEvent.DESTROY));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }
}
