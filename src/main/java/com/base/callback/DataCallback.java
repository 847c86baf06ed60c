package com.base.callback;

/**
 * Data callback, the same contract as {@link ResultCallback}.
 */
public interface DataCallback<T> extends ResultCallback<T> {
}
