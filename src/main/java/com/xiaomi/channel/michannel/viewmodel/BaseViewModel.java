/*
 * Serializable view-model base giving each subclass a log tag from its simple class name and an
 * unchecked self-cast.
 */
package com.xiaomi.channel.michannel.viewmodel;

import java.io.Serializable;

public abstract class BaseViewModel implements Serializable{
    protected final String TAG = getTAG();

    protected String getTAG() {
        return getClass().getSimpleName();
    }

    public <VM extends BaseViewModel> VM get() {
        return (VM) this;
    }
}
