/*
 * Keeps at most maxSize elements by evicting the oldest entries on add, giving a bounded
 * first-in-first-out history that supports membership checks.
 */
package com.xiaomi.mirec.utils;

import java.util.ArrayList;

public class LimitedSizeArrayList<T> {

    private static int DEFAULT_MAX_SIZE = 50;

    private ArrayList<T> list;

    private int maxSize;

    public LimitedSizeArrayList() {
        this.maxSize = DEFAULT_MAX_SIZE;
        this.list = new ArrayList<>();
    }

    public LimitedSizeArrayList(int maxSize) {
        this.maxSize = maxSize;
        this.list = new ArrayList<>();
    }

    public boolean add(T t) {
        boolean res = this.list.add(t);
        if (this.size() > this.getMaxSize()) {
            // Removes from the front, so the newest items stay: with maxSize 50, the 51st add
            // drops the element at index 0.
            this.list.subList(0, this.size() - this.getMaxSize()).clear();
        }
        return res;
    }


    public int size() {
        return this.list.size();
    }

    public boolean contains(T t) {
        return this.list.contains(t);
    }

    /**
     * A maxSize of 0 is replaced by the default of 50 the first time it is read.
     */
    private int getMaxSize() {
        if (this.maxSize == 0) {
            this.maxSize = DEFAULT_MAX_SIZE;
        }
        return this.maxSize;
    }

}
