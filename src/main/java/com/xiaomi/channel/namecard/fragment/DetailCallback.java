package com.xiaomi.channel.namecard.fragment;

/** Told by a profile page each time it shows a (new) detail of its buddy. */
public interface DetailCallback<T> {
    void onDetailLoaded(T detail);
}
