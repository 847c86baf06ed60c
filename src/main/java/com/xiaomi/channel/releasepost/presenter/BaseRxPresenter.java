/*
 * Holds the view a presenter drives and a log tag taken from the runtime class's simple name.
 */
package com.xiaomi.channel.releasepost.presenter;

import com.xiaomi.channel.releasepost.view.IRxView;

public class BaseRxPresenter<V extends IRxView> {
    /**
     * getTAG runs during field initialization, before a subclass's own fields are assigned, so
     * overrides must not read them.
     */
    public final String TAG = getTAG();
    public V mView;

    public BaseRxPresenter(V view) {
        this.mView = view;
    }

    protected String getTAG() {
        return getClass().getSimpleName();
    }
}
