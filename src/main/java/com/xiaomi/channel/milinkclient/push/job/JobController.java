package com.xiaomi.channel.milinkclient.push.job;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.base.log.MyLog;

/**
 * The push service's job thread: runs {@link Job}s one after another, now or after a delay. Pending
 * jobs can be dropped by type or all at once. {@link #start()} must be called before jobs are given.
 */
public class JobController extends HandlerThread {

    private volatile Handler mHandler;

    public JobController(String name) {
        super(name);
    }

    private Handler getHandler() {
        if (mHandler == null) {
            synchronized (this) {
                if (mHandler == null) {
                    // getLooper waits until the started thread has its looper.
                    mHandler = new Handler(getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            Job job = (Job) msg.obj;
                            try {
                                job.process();
                            } catch (Throwable e) {
                                MyLog.e("job failed: " + job.getDesc(), e);
                            }
                        }
                    };
                }
            }
        }
        return mHandler;
    }

    public void executeJobDelayed(Job job, long delayed) {
        Handler handler = getHandler();
        handler.sendMessageDelayed(handler.obtainMessage(job.getType(), job), Math.max(0, delayed));
    }

    /** Drops the jobs of this type that have not run yet. */
    public void removeJobs(int jobType) {
        getHandler().removeMessages(jobType);
    }

    /** Drops every job that has not run yet. */
    public void removeAllJobs() {
        getHandler().removeCallbacksAndMessages(null);
    }
}
