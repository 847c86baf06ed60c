package com.base.utils.callback;

/**
 * Receives the result of a piece of work.
 */
public interface Processor<T> {
    void process(T object);
}
