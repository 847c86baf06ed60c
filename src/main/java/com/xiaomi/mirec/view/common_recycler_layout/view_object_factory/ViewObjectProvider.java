/*
 * A provider that first tries the creators registered on itself and, when that gives null, retries
 * the same model on the shared ViewObjectDefaultProvider. Its overrides make registration public.
 */
package com.xiaomi.mirec.view.common_recycler_layout.view_object_factory;

import android.content.Context;

import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

/**
 * User should extend this class to customize ViewObject provider. Return correct
 * {@link ViewObjectDefaultProvider} to user when {@link ViewObjectCreator} not found.
 */
public class ViewObjectProvider extends ViewObjectProviderBase {
   public ViewObjectProvider() {
   }

    @Override
    public ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory actionDelegateFactory) {
        ViewObject vo = super.Model2ViewObject(model, context, actionDelegateFactory);
        // Null from the base covers an unregistered model class, a null or unmatched key, and a
        // creator that threw. Any of these sends the model to the default provider. Creators found
        // there receive the default provider, not this one, as their ViewObjectFactory.
        return vo != null ? vo : ViewObjectDefaultProvider.getInstance().Model2ViewObject(model, context, actionDelegateFactory);
    }

    @Override
    public <T, K> void registerViewObjectCreator(Class<T> cls, ViewObjectKeyGenerator<T, K> keyGenerator, K code, ViewObjectCreator<T> viewObjectCreator) {
        super.registerViewObjectCreator(cls, keyGenerator, code, viewObjectCreator);
    }

    @Override
    public <T> void registerViewObjectCreator(Class<T> cls, ViewObjectCreator<T> viewObjectCreator) {
        super.registerViewObjectCreator(cls, viewObjectCreator);
    }

}
