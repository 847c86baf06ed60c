/*
 * Abstract base whose subclasses supply bind and unBind; it holds no state.
 */
package com.xiaomi.mirec.videoplayer.base;

public abstract class BasePresenter {

    protected abstract void bind();

    protected abstract void unBind();
}
