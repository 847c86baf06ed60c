/*
 * Keeps a process-wide set of subscriber objects and, on each of three dispatch calls,
 * reflectively invokes the methods declared on a subscriber's class that carry the matching
 * FirstEvent, SecondEvent or ThirdEvent annotation. Subscribers are added with register and
 * dropped only all at once by clear, with no per-object removal. Handlers run synchronously on the
 * caller's thread, in the set's hash order.
 */
package com.base.event2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EventBus2 {
    /**
     * Membership follows equals and hashCode, so registering the same object twice still gets it
     * invoked once per dispatch.
     */
    private Set<Object> subscribers = Collections.synchronizedSet(new HashSet<Object>());

    private EventBus2() {
    }

    /**
     * The holder class defers creating the single instance until getInstance first runs, and JVM
     * class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final EventBus2 INSTANCE = new EventBus2();
    }

    public static EventBus2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void register(Object subscriber) {
        if (subscribers == null) {
            subscribers = Collections.synchronizedSet(new HashSet<Object>());
        }
        subscribers.add(subscriber);
    }

    public void clear() {
        if (subscribers == null) return;
        subscribers.clear();
    }

    /**
     * Scans only methods declared directly on the subscriber's runtime class, not inherited ones,
     * and calls them with no arguments, so a handler that takes parameters throws an uncaught
     * IllegalArgumentException. Handler exceptions and access failures are printed and the loop
     * goes on.
     */
    public void dispatchFirstEvent() {
        if (subscribers == null) return;
        for (Object subscriber : subscribers) {
            Class c = subscriber.getClass();
            Method[] methods = c.getDeclaredMethods();

            for (Method method : methods) {
                FirstEvent firstEvent = method.getAnnotation(FirstEvent.class);
                if (firstEvent != null) {
                    try {
                        method.invoke(subscriber);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void dispatchSecondEvent() {
        if (subscribers == null) return;
        for (Object subscriber : subscribers) {
            Class c = subscriber.getClass();
            Method[] methods = c.getDeclaredMethods();

            for (Method method : methods) {
                SecondEvent secondEvent = method.getAnnotation(SecondEvent.class);
                if (secondEvent != null) {
                    try {
                        method.invoke(subscriber);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void dispatchThirdEvent() {
        if (subscribers == null) return;
        for (Object subscriber : subscribers) {
            Class c = subscriber.getClass();
            Method[] methods = c.getDeclaredMethods();

            for (Method method : methods) {
                ThirdEvent thirdEvent = method.getAnnotation(ThirdEvent.class);
                if (thirdEvent != null) {
                    try {
                        method.invoke(subscriber);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
