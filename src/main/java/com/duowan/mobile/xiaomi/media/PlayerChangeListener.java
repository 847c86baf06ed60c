package com.duowan.mobile.xiaomi.media;

/** Receives the list of users now speaking in a channel. */
public interface PlayerChangeListener {
    void onChange(int index, int[] sids);
}
