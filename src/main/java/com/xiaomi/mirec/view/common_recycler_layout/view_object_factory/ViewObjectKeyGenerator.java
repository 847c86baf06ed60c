package com.xiaomi.mirec.view.common_recycler_layout.view_object_factory;

/**
 * Use model(Json, Class) as a key to find the correct {@link ViewObjectCreator},
 * or default ViewObjectCreator which is registed by {@link ViewObjectProviderBase#registerViewObjectCreator}
 *
 * @param <T> Data type(Json, Class, etc.)
 * @param <R> key type(String, Integer, etc.)
 */
public interface ViewObjectKeyGenerator<T,R> {
    /**
     * A null key means the model gets no ViewObject from the keyed provider.
     */
    R generate(T model);
}
