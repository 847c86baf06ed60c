/*
 * Callbacks for a fragment as it reaches the top of the back stack or moves back in it.
 */
package com.xiaomi.channel.postdetail.fragment;

/**
 * @more Fragment在返回栈中的回调
 */
public interface IComponentFragment {
    void onTopInStack();

    void onBackInStack();
}
