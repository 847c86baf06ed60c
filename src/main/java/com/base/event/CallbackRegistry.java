/*
 * Keeps callbacks by exact event class and tag, and calls them when an event of that class is
 * dispatched. A caller builds a registration with with(type, callback), may tag it or mark it
 * oneShot, and register stores it in the singleton. dispatch calls every callback stored for
 * event.getClass() and afterwards drops the one-shot ones. ConcurrentHashMaps let registration and
 * dispatch run on different threads.
 */
package com.base.event;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackRegistry {
    private static CallbackRegistry instance = new CallbackRegistry();
    //事件类型--回调事件
    private ConcurrentHashMap<Class, ConcurrentHashMap<String, Registration>> callbacks = new ConcurrentHashMap<>();

    private CallbackRegistry() {

    }

    public static CallbackRegistry getInstance() {
        return instance;
    }

    public void dispatch(Object event) {
        if (event == null) {
            return;
        }
        // The lookup uses the exact runtime class, so a callback registered for a supertype or an
        // interface is not called for a subclass event.
        ConcurrentHashMap<String, Registration> map = callbacks.get(event.getClass());
        if (map == null) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        // Callbacks run on the dispatching thread in map order, not registration order; an
        // exception from one leaves the loop before any one-shot removal.
        for (Map.Entry<String, Registration> ent : map.entrySet()) {
            ent.getValue().callback.accept(event);
            if (ent.getValue().options.oneShot) {
                list.add(ent.getKey());
            }
        }
        // One-shot tags are removed only after every callback has run.
        for (String tag : list) {
            map.remove(tag);
        }
    }

    private <T> void register(Class<T> type, Registration registration) {
        // The map for a new type is stored with putIfAbsent, so threads registering the same new
        // type at once share one map.
        ConcurrentHashMap<String, Registration> map = callbacks.get(type);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            ConcurrentHashMap<String, Registration> existing = callbacks.putIfAbsent(type, map);
            if (existing != null) {
                map = existing;
            }
        }
        // A second registration with the same tag for the same type replaces the first.
        map.put(registration.tag, registration);
    }

    public <T> Builder<T> with(Class<T> type, Callback<T> callback) {
        return new Builder<>(type, callback);
    }

    public interface Callback<T> {

        void accept(T t);
    }

    private static class Registration {
        String tag;
        Callback callback;
        Options options;
    }

    private static class Options {
        boolean oneShot;
    }

    public static class Builder<T> {

        private Class<T> type;
        private Callback<T> callback;
        private Options options;
        private String tag;

        Builder(Class<T> type, Callback<T> callback) {
            this.type = type;
            this.callback = callback;
            this.options = new Options();
        }

        public Builder<T> oneShot() {
            this.options.oneShot = true;
            return this;
        }

        public Builder<T> tag(String tag) {
            this.tag = tag;
            return this;
        }

        public void register() {
            Registration registration = new Registration();
            registration.callback = this.callback;
            registration.options = this.options;
            // Without a tag, the callback's toString names the entry, so with Object's toString
            // the same callback object registered twice for one type keeps one entry.
            registration.tag = TextUtils.isEmpty(this.tag) ? callback.toString() : tag;
            CallbackRegistry.getInstance().register(this.type, registration);
        }
    }
}
