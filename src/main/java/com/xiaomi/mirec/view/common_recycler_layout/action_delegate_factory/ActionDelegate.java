package com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory;

import android.content.Context;

import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

/**
 * Handles one action raised by a ViewObject: position is the row's index in its adapter, data the
 * action's parameter (the row's data unless the row passes another).
 */
public interface ActionDelegate<T> {
    void onAction(Context context, int position, T data, ViewObject viewObject);
}
