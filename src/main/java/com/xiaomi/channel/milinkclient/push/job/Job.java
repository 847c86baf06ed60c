package com.xiaomi.channel.milinkclient.push.job;

/**
 * One unit of work of the push service, run in order on the {@link JobController} thread. The type
 * groups jobs of one kind, so that pending ones can be dropped together (JobController.removeJobs).
 */
public abstract class Job {

    protected final int type;

    public Job(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Does the work; runs on the controller thread. */
    public abstract void process();

    /** A short description for the logs. */
    public abstract String getDesc();
}
