package com.base.callback;

/**
 * Data loading callback, the same contract as {@link ResultCallback}.
 */
public interface DataObtainListener<T> extends ResultCallback<T> {
}
