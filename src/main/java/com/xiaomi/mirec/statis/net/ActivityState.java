package com.xiaomi.mirec.statis.net;

/**
 * <pre>
 *     desc   : Activity 相关
 * </pre>
 */
public interface ActivityState {
    /**
     * Constants for activity lifecycle states, numbered in lifecycle order from 1 to 6.
     */
    int CREATED = 1;
    int STARTED = 2;
    int RESUMED = 3;
    int PAUSED = 4;
    int STOPPED = 5;
    int DESTROYED = 6;
}
