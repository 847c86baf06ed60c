package com.xiaomi.mirec.utils;

/**
 * A value that may be absent, for streams that cannot carry null.
 */
public class Optional<T> {
    private final T value;

    public Optional(T value) {
        this.value = value;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public T get() {
        return value;
    }
}
