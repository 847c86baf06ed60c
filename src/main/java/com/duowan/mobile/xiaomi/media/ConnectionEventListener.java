package com.duowan.mobile.xiaomi.media;

/** Receives connection status changes of a channel. */
public interface ConnectionEventListener {
    void onChange(int index, int mediaStatus, int wParam, int lParam);
}
