package com.xiaomi.mirec.view.common_recycler_layout.view_object_factory;

import android.content.Context;

import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

/**
 * Interface of Factory. Convert data(Json, Javabean etc.) to ViewObject in CommonRecyclerView.
 * @param <T> Data type, class(Gson, Javabean) or {@link java.util.HashMap}
 */
public interface ViewObjectCreator<T> {
    /**
     * The factory is passed in so a creator can build nested ViewObjects for child models through
     * the same registry.
     */
    ViewObject createViewObject(T model, Context context, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory);
}
