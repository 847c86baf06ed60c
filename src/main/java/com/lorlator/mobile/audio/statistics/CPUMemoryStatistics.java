package com.lorlator.mobile.audio.statistics;

import android.os.Debug;
import android.os.Handler;

import com.duowan.mobile.util.CpuTime;

/**
 * Periodic sampler of this process's CPU share (percent of all CPU time since the last run, from
 * /proc) and memory use (total PSS, KB). Reposts itself on the statistics handler while running.
 */
public class CPUMemoryStatistics implements Runnable {
	private static final int TASK_INTERVAL = 2500;

	private final Handler mHandler;
	private final CpuTime mCpuTime = new CpuTime();
	private long mLastTotalTime = -1;
	private long mLastProcessTime = -1;
	private volatile int mCpuUsage = 0;
	private volatile int mMemoryUsage = 0;
	private volatile boolean mIsRunning = true;

	public CPUMemoryStatistics(Handler h) {
		mHandler = h;
	}

	public synchronized void setRunningFlag(boolean flag) {
		mIsRunning = flag;
	}

	public int getCPUUsage() {
		return mCpuUsage;
	}

	public int getMemoryUsage() {
		return mMemoryUsage;
	}

	@Override
	public void run() {
		mCpuTime.update();
		if (mLastTotalTime >= 0 && mCpuTime.totalTime > mLastTotalTime) {
			mCpuUsage = (int) (100 * (mCpuTime.processTime - mLastProcessTime) / (mCpuTime.totalTime - mLastTotalTime));
		}
		mLastTotalTime = mCpuTime.totalTime;
		mLastProcessTime = mCpuTime.processTime;

		Debug.MemoryInfo info = new Debug.MemoryInfo();
		Debug.getMemoryInfo(info);
		mMemoryUsage = info.getTotalPss();

		if (mIsRunning)
			mHandler.postDelayed(this, TASK_INTERVAL);
	}
}
