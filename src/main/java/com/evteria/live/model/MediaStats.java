/*
 * Serializable record of start and end times, a level, a count and a name. clone relies on
 * Object.clone, which copies fields shallowly, so a copy shares the same name string.
 */
package com.evteria.live.model;

import java.io.Serializable;

public class MediaStats implements Serializable, Cloneable {

    private static final String DEFAULT_KEY = "a";


    private long startTime;

    private long endTime;

    private int level;

    private int count;

    private String name;

    public void setLevel(int level) {
        this.level = level;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }


    public int getCount() {
        return count;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
