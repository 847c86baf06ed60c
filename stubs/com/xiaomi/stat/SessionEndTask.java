// Stand-in for the statistics SDK: the last activity of a session stopped — the app went to the background.
package com.xiaomi.stat;

import com.xiaomi.stat.manager.StateMonitor;

class SessionEndTask implements Runnable {
    final ActivityLifecycleTracker tracker;

    SessionEndTask(ActivityLifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        StateMonitor.getInstance().update(false);
    }
}
