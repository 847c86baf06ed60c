/*
 * Keeps an insertion-ordered list with an upper bound. Once it holds more than maxSize items it
 * evicts the oldest ones, and the bound is 50 by default.
 */
package com.xiaomi.mirec.statis;

import java.util.ArrayList;

public class LimitedSizeArrayList<T> {
    private static int DEFAULT_MAX_SIZE = 50;

    private int maxSize;
    private ArrayList<T> list;

    public LimitedSizeArrayList() {
        this.maxSize = DEFAULT_MAX_SIZE;
        this.list = new ArrayList<>();
    }

    public LimitedSizeArrayList(int maxSize) {
        this.maxSize = maxSize;
        this.list = new ArrayList<>();
    }

    public boolean add(T o) {
        boolean hasAdded = list.add(o);
        // With maxSize 50, the 51st add makes the size 51, so subList(0, 1) is cleared and the
        // first item is dropped. Duplicates are kept.
        if (size() > getMaxSize()) {
            // drop the oldest entries so that at most maxSize remain
            list.subList(0, Math.min(size(), size() - getMaxSize())).clear();
        }
        return hasAdded;
    }

    public int size() {
        return list.size();
    }

    public boolean contains(T o) {
        return list.contains(o);
    }

    private int getMaxSize() {
        // A maxSize of 0 falls back to 50, and that value is stored back into the field.
        if (maxSize == 0) {
            maxSize = DEFAULT_MAX_SIZE;
        }
        return maxSize;
    }
}
