package com.xiaomi.mirec.view.common_recycler_layout.view_object_factory;

import android.content.Context;

import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

/**
 * Interface of Factory. Convert data(Json, Javabean etc.) to ViewObject of RecyclerView.
 */
public interface ViewObjectFactory {
    /**
     * Convert data(for example {@link android.util.JsonToken}) to {@link ViewObject}
     * @param model Data
     * @param context Context
     * @param actionDelegateFactory Factory to construct commands
     * @return Created ViewObject
     */
    ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory actionDelegateFactory);
}
