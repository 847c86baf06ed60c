package com.xiaomi.channel.base.fragment;

import android.view.View;

import com.base.lifecycle.BasePresenter2.LifecycleEvent;
import com.evteria.live.common.listener.FragmentResultListener;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * BaseFragment whose streams can follow its lifecycle: bindUntilEvent ends a stream when the
 * fragment is destroyed. $(id) looks a view up in the root view.
 */
public abstract class MyRxFragment extends BaseFragment {

    protected final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    // 打开方给的请求码和结果回调
    protected int mRequestCode;
    protected FragmentResultListener mDataListener;

    @SuppressWarnings("unchecked")
    protected <V extends View> V $(int id) {
        return (V) mRootView.findViewById(id);
    }

    /**
     * Ends the stream the first time the fragment is destroyed.
     */
    public <T> Observable.Transformer<T, T> bindUntilEvent() {
        return source -> source.takeUntil(lifecycleSubject.takeFirst(event -> event == LifecycleEvent.DESTROY));
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(LifecycleEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(LifecycleEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(LifecycleEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
        super.onDestroy();
    }
}
