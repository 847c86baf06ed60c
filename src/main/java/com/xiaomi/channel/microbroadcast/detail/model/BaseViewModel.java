/*
 * Serializable model base: TAG holds the runtime class's simple name, and get() casts this to the
 * caller's requested subtype.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

import java.io.Serializable;

public class BaseViewModel implements Serializable {
    protected final String TAG = getTAG();

    protected String getTAG() {
        return getClass().getSimpleName();
    }

    public <VM extends BaseViewModel>VM get() {
        return (VM) this;
    }
}
