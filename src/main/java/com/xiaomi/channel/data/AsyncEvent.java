/*
 * Runs an event in three ordered stages: preExecute and postExecute on the global UI handler, and
 * doInBackGround on the Looper of the thread that called run.
 */
package com.xiaomi.channel.data;

import android.os.Handler;
import android.os.Looper;

import com.base.app.GlobalData;

public abstract class AsyncEvent<Result> implements EventWorker.Event {
	
	public abstract void preExecute();
	public abstract Result doInBackGround();
	public abstract void postExecute(Result result);
	/**
	 * 一般逻辑为：
	 * 1、把preExecute放在UI线程中执行；
	 * 2、把doInBackGround放在调用run的线程中执行；
	 * 3、把postExecute放在UI线程中执行；
	 */	
	@Override
	public void run(){
		// Takes the calling thread's Looper, so run must be called on a thread that has one;
		// doInBackGround is later posted back to it.
		final Handler handler=new Handler(Looper.myLooper());
		GlobalData.getGlobalUIHandler().post(new Runnable(){
			@Override
			public void run(){
				preExecute();
				handler.post(new Runnable(){
					@Override
					public void run(){
						final Result result=doInBackGround();
						GlobalData.getGlobalUIHandler().post(new Runnable(){
							@Override
							public void run(){
								postExecute(result);
							}
						});
					}
				});
			}
		});
	}
}
