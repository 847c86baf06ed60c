/*
 * Single-method callback whose onCompleted returns a result of type T.
 */
package com.xiaomi.channel.namecard.fragment;

public interface AsyncLoadListener<T> {
    public T onCompleted();
}
