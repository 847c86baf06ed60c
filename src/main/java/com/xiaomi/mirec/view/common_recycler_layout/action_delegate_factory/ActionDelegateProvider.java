package com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory;

import android.content.Context;
import android.util.SparseArray;

import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Delegates registered by (action id, data class). A delegate for a class also takes the data of
 * its subclasses when no closer class is registered; Object.class takes any data.
 */
public class ActionDelegateProvider implements ActionDelegateFactory {
    private SparseArray<Map<Class, ActionDelegate>> delegates = new SparseArray<Map<Class, ActionDelegate>>();

    public <T> void registerActionDelegate(int action, Class<T> dataClass, ActionDelegate<T> delegate) {
        Map<Class, ActionDelegate> map = delegates.get(action);
        if (map == null) {
            map = new HashMap<Class, ActionDelegate>();
            delegates.put(action, map);
        }
        map.put(dataClass, delegate);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean dispatchAction(Context context, int action, int position, Object data, ViewObject viewObject) {
        Map<Class, ActionDelegate> map = delegates.get(action);
        if (map == null) {
            return false;
        }
        ActionDelegate delegate = null;
        for (Class c = data == null ? Object.class : data.getClass(); c != null && delegate == null; c = c.getSuperclass()) {
            delegate = map.get(c);
        }
        if (delegate == null) {
            return false;
        }
        delegate.onAction(context, position, data, viewObject);
        return true;
    }
}
