/*
 * Runs preExecute and then postExecute on the application's global handler, with doInBackGround
 * between them on the looper of the thread that called run. Each step is posted only after the
 * previous one finishes, and run must be called on a thread that has a Looper.
 */
package com.xiaomi.channel.util;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.channel.ChannelApplication;

public abstract class AsyncEvent<Result> implements EventWorker.Event {
	@Override
	public void run() {
		final Handler handler = new Handler(Looper.myLooper());
		ChannelApplication.getGlobalHandler().post(new Runnable() {

			@Override
			public void run() {
				preExecute();
				handler.post(new Runnable() {
					@Override
					public void run() {
						final Result result = doInBackGround();
						ChannelApplication.getGlobalHandler().post(new Runnable() {

							@Override
							public void run() {
								postExecute(result);
							}

						});
					}
				});

			}

		});

	}

	abstract public void preExecute();

	abstract public Result doInBackGround();

	abstract public void postExecute(Result result);
}
