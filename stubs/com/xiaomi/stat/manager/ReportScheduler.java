// Stand-in for the statistics SDK's upload scheduler. The statistics server is not reachable here, so no
// upload is ever made; the requested schedule is only kept.
package com.xiaomi.stat.manager;

public class ReportScheduler {
    private static final ReportScheduler INSTANCE = new ReportScheduler();

    private boolean enabled;
    private boolean immediate;

    public static ReportScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void update(boolean enabled, boolean immediate) {
        this.enabled = enabled;
        this.immediate = immediate;
    }
}
