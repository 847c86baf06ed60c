/*
 * Declares a method returning an RxJava transformer from Observable of T to the same type, whose
 * result callers must use.
 */
package com.base.view;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import rx.Observable;

public interface EventBindable {

    @CheckResult
    @NonNull
    <T> Observable.Transformer<T, T> bindUntilEvent();


}
