package com.duowan.mobile.average;

import java.util.ArrayDeque;

/**
 * Average of the last samples, up to a window size.
 *
 * @param <T> the sample type
 */
public class SlidingAverage<T extends Averageable<T>> {

    private final int window;
    private final T sum;
    private final T average;
    private final ArrayDeque<T> samples = new ArrayDeque<T>();

    /**
     * @param window  how many of the latest samples count
     * @param sum     holder of the running sum (reset here)
     * @param average holder the average is written to
     */
    public SlidingAverage(int window, T sum, T average) {
        this.window = window;
        this.sum = sum;
        this.average = average;
        sum.reset();
        average.reset();
    }

    public synchronized void add(T sample) {
        sample.sumTo(sum);
        samples.addLast(sample);
        if (samples.size() > window) {
            samples.removeFirst().minusFrom(sum);
        }
    }

    /** The average of the samples in the window; reset (zero) when there are none. */
    public synchronized T getAverage() {
        average.reset();
        if (!samples.isEmpty()) {
            sum.divide(samples.size(), average);
        }
        return average;
    }

    public synchronized void reset() {
        samples.clear();
        sum.reset();
        average.reset();
    }
}
