/*
 * Callback contract whose single method produces a value of type T.
 */
package com.xiaomi.channel.namecard.interfaces;

public interface AsyncLoadListener<T> {
    T onCompleted();
}
