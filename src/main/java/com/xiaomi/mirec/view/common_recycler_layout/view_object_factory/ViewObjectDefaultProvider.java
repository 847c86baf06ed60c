/*
 * Shared single provider, reached through getInstance, that ViewObjectProvider falls back to when
 * its own creators give no ViewObject.
 */
package com.xiaomi.mirec.view.common_recycler_layout.view_object_factory;

/**
 * Default ViewObject provider.
 */
public class ViewObjectDefaultProvider extends ViewObjectProviderBase {
    private ViewObjectDefaultProvider(){
    }

    public static ViewObjectDefaultProvider getInstance() {
        return Holder.instance;
    }

    /**
     * The JVM initializes Holder on the first getInstance call, so the instance is built lazily
     * and only once.
     */
    private static class Holder {
        private static ViewObjectDefaultProvider instance = new ViewObjectDefaultProvider();
    }

    /**
     * These overrides make the base's protected registration methods public.
     */
    @Override
    public <T, K> void registerViewObjectCreator(Class<T> cls, ViewObjectKeyGenerator<T, K> keyGenerator, K code, ViewObjectCreator<T> viewObjectCreator) {
        super.registerViewObjectCreator(cls, keyGenerator, code, viewObjectCreator);
    }

    @Override
    public <T> void registerViewObjectCreator(Class<T> cls, ViewObjectCreator<T> viewObjectCreator) {
        super.registerViewObjectCreator(cls, viewObjectCreator);
    }
}
