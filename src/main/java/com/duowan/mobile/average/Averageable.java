package com.duowan.mobile.average;

/**
 * A sample that can be summed and averaged by {@link SlidingAverage}.
 *
 * @param <T> the sample type itself
 */
public interface Averageable<T> {
    /** Adds this sample to the sum. */
    void sumTo(T augend);

    /** Takes this sample away from the sum. */
    void minusFrom(T minuend);

    /** Writes this sum divided by value into the result. */
    void divide(int value, T dividend);

    void reset();
}
