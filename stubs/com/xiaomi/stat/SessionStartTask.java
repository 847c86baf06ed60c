// Stand-in for the statistics SDK: the first activity of a session started — the app is in the foreground.
package com.xiaomi.stat;

import com.xiaomi.stat.manager.StateMonitor;

class SessionStartTask implements Runnable {
    final ActivityLifecycleTracker tracker;

    SessionStartTask(ActivityLifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        StateMonitor.getInstance().update(true);
    }
}
