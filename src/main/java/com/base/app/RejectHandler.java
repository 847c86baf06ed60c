/*
 * Handles tasks that a full pool turns away: the task is not run, and the same fixed warning is
 * logged whichever pool rejected it.
 */
package com.base.app;

import com.base.log.MyLog;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class RejectHandler implements RejectedExecutionHandler {
	@Override
	public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
		MyLog.warn("GlobalData ASYNC_EXECUTOR_LEVEL_IMAGEWORKER rehHandler");
	}
}
