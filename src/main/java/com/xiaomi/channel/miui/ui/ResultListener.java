package com.xiaomi.channel.miui.ui;

/** A tab fragment told of page changes at the header's expanded offset. */
public interface ResultListener {
    void onPageChanged(int position, int offset);
}
