package com.base.lifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Presenter 基类: 跟随页面的生命周期, 并能让数据流在某个生命周期事件时结束.
 */
public abstract class BasePresenter2 implements Lifecycle {

    public enum LifecycleEvent {
        START, RESUME, PAUSE, STOP, DESTROY
    }

    /**
     * The same events under the name some presenters use.
     */
    public enum PresenterEvent {
        START, RESUME, PAUSE, STOP, DESTROY
    }

    public final String TAG = getClass().getSimpleName();

    protected final BehaviorSubject<LifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Ends the stream the first time the presenter reaches the event.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable.Transformer<T, T> bindUntilEvent(LifecycleEvent event) {
        return new TakeUntilTransformer(lifecycleSubject, event);
    }

    public <T> Observable.Transformer<T, T> bindUntilEvent(PresenterEvent event) {
        return bindUntilEvent(LifecycleEvent.valueOf(event.name()));
    }

    /**
     * Ends the stream when the presenter is destroyed.
     */
    public <T> Observable.Transformer<T, T> bindUntilEvent() {
        return bindUntilEvent(LifecycleEvent.DESTROY);
    }

    @Override
    public void start() {
        lifecycleSubject.onNext(LifecycleEvent.START);
    }

    @Override
    public void resume() {
        lifecycleSubject.onNext(LifecycleEvent.RESUME);
    }

    @Override
    public void pause() {
        lifecycleSubject.onNext(LifecycleEvent.PAUSE);
    }

    @Override
    public void stop() {
        lifecycleSubject.onNext(LifecycleEvent.STOP);
    }

    @Override
    public void destroy() {
        lifecycleSubject.onNext(LifecycleEvent.DESTROY);
    }
}
