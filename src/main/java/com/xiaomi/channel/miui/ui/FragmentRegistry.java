package com.xiaomi.channel.miui.ui;

/** Looks a value up by key. */
public interface FragmentRegistry<V, K> {
    V get(K key);
}
