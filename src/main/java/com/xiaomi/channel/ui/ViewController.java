package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Drives the content view of a host activity: the host shows {@link #getView()} and hands on
 * its show, hide and destroy moments.
 */
public interface ViewController {
    Activity getActivity();

    View getView();

    Context getContext();

    void onShow();

    void onHide();

    void onDestroy();
}
