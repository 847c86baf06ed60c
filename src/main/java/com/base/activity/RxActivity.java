package com.base.activity;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatActivity;

import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Activity that publishes its lifecycle, so streams can be ended at a lifecycle event.
 */
public abstract class RxActivity extends AppCompatActivity {

    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    /**
     * Ends the stream at the given event. (The lifecycle library's own transformers need an older
     * RxJava than the one the app runs on, so the stream is ended here with takeUntil.)
     */
    public final <T> Observable.Transformer<T, T> bindUntilEvent(final ActivityEvent event) {
        return source -> source.takeUntil(lifecycleSubject.filter(e -> e == event));
    }

    /**
     * Ends the stream when the activity is destroyed.
     */
    public final <T> Observable.Transformer<T, T> bindUntilEvent() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Ends the stream at the event that closes the current state: create-destroy, start-stop,
     * resume-pause.
     */
    public final <T> Observable.Transformer<T, T> bindToLifecycle() {
        ActivityEvent last = lifecycleSubject.getValue();
        ActivityEvent end = last == ActivityEvent.START ? ActivityEvent.STOP
                : last == ActivityEvent.RESUME ? ActivityEvent.PAUSE
                : last == ActivityEvent.PAUSE ? ActivityEvent.STOP
                : ActivityEvent.DESTROY;
        return bindUntilEvent(end);
    }

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    @CallSuper
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
