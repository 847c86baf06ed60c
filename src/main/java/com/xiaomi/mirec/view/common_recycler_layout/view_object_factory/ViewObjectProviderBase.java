/*
 * Maps each exact model class to its own table of ViewObjectCreators, optionally chosen by a
 * ViewObjectKeyGenerator. Model2ViewObject looks up the model's runtime class, so a subclass does
 * not match a superclass entry. That class's table then picks a creator and passes this provider
 * along so the creator can build nested ViewObjects. Creators must be registered before lookup,
 * and unregistered classes yield null.
 */
package com.xiaomi.mirec.view.common_recycler_layout.view_object_factory;

import android.content.Context;

import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base implementation of {@link ViewObjectFactory}.
 */
abstract class ViewObjectProviderBase implements ViewObjectFactory {
    private Map<Class, ViewObjectProviderForModel> viewObjectFactoryMap = new HashMap<Class, ViewObjectProviderForModel>();

    @Override
    public ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory actionDelegateFactory) {
        // A null model throws here, outside the inner try, so it is not turned into null.
        Class modelClass = model.getClass();
        ViewObjectProviderForModel creator = viewObjectFactoryMap.get(modelClass);
        if (creator == null) {
            return null;
        } else {
            return creator.Model2ViewObject(model, context, actionDelegateFactory);
        }
    }

    protected <T,K> void registerViewObjectCreator(Class<T> cls, ViewObjectKeyGenerator<T, K> keyGenerator, K code, ViewObjectCreator<T> viewObjectCreator) {
        ViewObjectProviderForModel provider = viewObjectFactoryMap.get(cls);
        if (provider == null) {
            provider = new ViewObjectProviderForModel<T,K>();
            viewObjectFactoryMap.put(cls, provider);
        }
        // Only the first generator registered for a class is kept. For example, after registering
        // (A, genX, 1) and then (A, genY, 2), key 2 is found only if genX returns 2.
        if (provider.keyGenerator == null) {
            provider.keyGenerator = keyGenerator;
        }
        provider.registerCreateMethod(code, viewObjectCreator);
    }

    protected <T> void registerViewObjectCreator(Class<T> cls, ViewObjectCreator<T> viewObjectCreator) {
        ViewObjectProviderForModel provider = viewObjectFactoryMap.get(cls);
        if (provider == null) {
            provider = new ViewObjectProviderForModel<T,Object>();
            viewObjectFactoryMap.put(cls, provider);
        }
        // The unkeyed creator is stored under the null key. It is reached only while the class has
        // no key generator.
        provider.registerCreateMethod(viewObjectCreator);
    }

    /**
     * Class hierarchy (Json)
     * Model -- |-> ModelSub1
     *          |-> ModelSub2
     *          |-> ...
     */
    class ViewObjectProviderForModel<T,K> implements ViewObjectFactory{
        private Map<Object, ViewObjectCreator<T>> viewObjectFactoryMap = new HashMap<Object, ViewObjectCreator<T>>();
        private ViewObjectKeyGenerator<T,K> keyGenerator = null;

        @Override
        public final ViewObject Model2ViewObject(Object model, Context context, ActionDelegateFactory actionDelegateFactory) {
            try {
                if (keyGenerator != null) {
                    // A null key or a key with no creator returns null and never falls back to the
                    // unkeyed creator. The generator is called up to three times per lookup, so it
                    // should give the same result each time.
                    if (keyGenerator.generate((T) model) == null || !viewObjectFactoryMap.containsKey(keyGenerator.generate((T) model))) {
                        return null;
                    }

                    return viewObjectFactoryMap.get(keyGenerator.generate((T) model)).createViewObject((T)model, context, actionDelegateFactory, ViewObjectProviderBase.this);
                } else {
                    // If no unkeyed creator is registered, for example after a keyed registration
                    // with a null generator, get returns null and the resulting
                    // NullPointerException is caught below.
                    return viewObjectFactoryMap.get(null).createViewObject((T)model, context, actionDelegateFactory, ViewObjectProviderBase.this);
                }
            } catch (Throwable e) {
                // Any Throwable from the generator or a creator becomes null, letting
                // ViewObjectProvider fall back.
                return null;
            }
        }

        /**
         * Register creating method for special model with key.
         * @param code Use value as key.
         */
        protected final void registerCreateMethod(K code, ViewObjectCreator<T> viewObjectCreator) {
            // Registering the same code again replaces the earlier creator.
            viewObjectFactoryMap.put(code, viewObjectCreator);
        }

        /**
         * Register creating method for special model.
         */
        protected final void registerCreateMethod(ViewObjectCreator<T> viewObjectCreator) {
            // A second unkeyed registration replaces the first.
            viewObjectFactoryMap.put(null, viewObjectCreator);
        }
    }
}
