// Stand-in for the statistics SDK's app state: whether the app is in the foreground.
package com.xiaomi.stat.manager;

public class StateMonitor {
    private static final StateMonitor INSTANCE = new StateMonitor();

    private volatile boolean foreground;

    public static StateMonitor getInstance() {
        return INSTANCE;
    }

    public void update(boolean foreground) {
        this.foreground = foreground;
    }
}
