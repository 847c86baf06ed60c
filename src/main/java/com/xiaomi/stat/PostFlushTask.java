/*
 * Follow-up work that StatFlushTask queues on TaskExecutor once settings are applied. It refreshes
 * StatUtils, updates the report scheduler and state monitor, fetches the device id without keeping
 * the result, and connects the service.
 */
package com.xiaomi.stat;

import com.xiaomi.stat.manager.DeviceIdManager;
import com.xiaomi.stat.manager.ReportScheduler;
import com.xiaomi.stat.manager.StateMonitor;
import com.xiaomi.stat.service.ServiceConnector;

class PostFlushTask implements Runnable {
    final StatFlushTask flushTask;

    PostFlushTask(StatFlushTask flushTask) {
        this.flushTask = flushTask;
    }

    @Override
    public void run() {
        StatUtils.refresh();
        ReportScheduler.getInstance().update(true, false);
        StateMonitor.getInstance().update(false);
        DeviceIdManager.getInstance().getDeviceId();
        ServiceConnector.getInstance().connect();
    }
}
