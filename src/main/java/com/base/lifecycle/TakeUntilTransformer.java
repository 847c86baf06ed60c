/*
 * Stream transformer that lets the source run until the shared BehaviorSubject first emits the
 * exact target object. Because a BehaviorSubject replays its latest value, a target that is
 * already current makes the source complete at once.
 */
package com.base.lifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

final class TakeUntilTransformer implements Observable.Transformer {
    final BehaviorSubject subject;
    final Object target;

    TakeUntilTransformer(BehaviorSubject subject, Object target) {
        this.subject = subject;
        this.target = target;
    }

    @Override
    public Object call(Object o) {
        return takeUntilEvent((Observable)o);
    }

    public Observable takeUntilEvent(Observable source) {
        return source.takeUntil(this.subject.takeFirst(new IdentityFilter(this)));
    }
}
