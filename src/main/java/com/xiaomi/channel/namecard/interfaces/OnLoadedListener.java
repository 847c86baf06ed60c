/*
 * Callback that receives a loaded value of type T through its single method.
 */
package com.xiaomi.channel.namecard.interfaces;

public interface OnLoadedListener<T> {
    void loaded(T t);

}
