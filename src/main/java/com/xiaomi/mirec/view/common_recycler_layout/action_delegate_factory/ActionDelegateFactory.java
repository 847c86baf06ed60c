package com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory;

import android.content.Context;

import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

/**
 * Finds the delegate for an action raised by a ViewObject and runs it.
 */
public interface ActionDelegateFactory {
    /**
     * @return true when a delegate handled the action
     */
    boolean dispatchAction(Context context, int action, int position, Object data, ViewObject viewObject);
}
