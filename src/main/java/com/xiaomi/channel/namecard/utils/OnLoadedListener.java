/*
 * Callback that receives a loaded value of type T through loaded.
 */
package com.xiaomi.channel.namecard.utils;

public interface OnLoadedListener<T> {
    public void loaded(T data);
}
