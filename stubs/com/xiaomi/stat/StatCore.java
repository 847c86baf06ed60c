// Stand-in for the statistics SDK's core (the part that owns the task classes in src/main/java/com/xiaomi/stat).
// Events are kept on this device in EventStore; the statistics server is not reachable here.
package com.xiaomi.stat;

import com.xiaomi.stat.event.EventStore;
import com.xiaomi.stat.event.StatEvent;
import com.xiaomi.stat.manager.TaskExecutor;
import com.xiaomi.stat.util.TimeUtil;

import java.util.Map;
import java.util.concurrent.Executor;

class StatCore {
    /** an interval event is recorded at most once a day */
    private static final long REPORT_INTERVAL = 24 * 60 * 60 * 1000L;

    String appId;
    boolean usesAppKey;
    Map<String, String> settings;
    final Executor executor = TaskExecutor.get();
    int startedCount;
    int resumeCount;
    int pauseCount;
    long sessionStartTime;
    long resumeTime;
    private boolean flushed;

    void recordEvent(StatEvent event) {
        EventStore.getInstance().add(event);
    }

    /** Recording starts once the start-up flush has run. */
    boolean canRecord() {
        return flushed;
    }

    /** A foreground event is recorded only while one of the app's activities is started. */
    boolean canRecordFor(boolean foreground) {
        return canRecord() && (!foreground || startedCount > 0);
    }

    void onActivityChanged() {
        executor.execute(new CheckIntervalTask(this));
    }

    void recordSession(int resumes, int pauses, long startTime, long endTime) {
        executor.execute(new TimedEventTask(this, resumes, pauses, startTime, endTime));
    }

    void recordPageView(String name, long startTime, long endTime) {
        executor.execute(new NamedEventTask(this, name, startTime, endTime));
    }

    void onFlushFinished() {
        flushed = true;
    }

    boolean isReportDue(long lastTime, long now) {
        return now - lastTime >= REPORT_INTERVAL;
    }

    long currentTime() {
        return TimeUtil.now();
    }
}
