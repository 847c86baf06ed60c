/*
 * Generic action whose run method takes any number of T arguments and returns an Object.
 */
package com.xiaomi.channel.ui.muc;

public interface IEvent<T> {
    public Object run(T ...params);
}
