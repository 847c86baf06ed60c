package com.duowan.mobile.stat;

/**
 * Round-trip times (ms) of the latest samples: their average and the latest one.
 */
public class RttAverage {

    private final int[] samples;
    private int count;
    private int next;
    private long sum;
    private int latest;

    public RttAverage(int size) {
        samples = new int[Math.max(1, size)];
    }

    public synchronized void add(int rtt) {
        if (count == samples.length) {
            sum -= samples[next];
        } else {
            count++;
        }
        samples[next] = rtt;
        sum += rtt;
        next = (next + 1) % samples.length;
        latest = rtt;
    }

    public synchronized boolean isEmpty() {
        return count == 0;
    }

    public synchronized int average() {
        return count == 0 ? 0 : (int) (sum / count);
    }

    public synchronized int latest() {
        return latest;
    }
}
