/*
 * Registers a connectivity broadcast receiver and, when the network becomes available again, asks
 * the reget listener for new media servers after REQUEST_MS_DELAY. start registers the receiver,
 * and stop unregisters it and cancels any pending request. At most one request task is held in
 * mRegetMsTimeoutTask, and it runs through the shared ITaskScheduler.
 */
package com.lorlator.mobile.audio;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lorlator.mobile.audio.net.IRequestMSListener;
import com.lorlator.mobile.video.network.NetworkStateListener;
import com.lorlator.mobile.video.network.NetworkChangeReceiver;
import com.lorlator.mobile.video.network.TimerTask;

@SuppressWarnings("deprecation")
public class NetStateListener implements NetworkStateListener {
	
	/**
	 * Delay handed to the TimerTask constructor before requestNewMS is called.
	 */
	private static final int REQUEST_MS_DELAY = 3000;
	
	private NetworkChangeReceiver mNetworkChangeReceiver;
	private IRequestMSListener mRequestMSListener;
	private ITaskScheduler mTaskScheduler;
	private TimerTask mRegetMsTimeoutTask;
	/**
	 * The first callback after start is skipped, so only later network changes trigger a new
	 * request; start sets it back to true.
	 */
	private boolean mFirstNetworkNotify = true;
	private boolean mRegistered = false;
	private Context mContext;
		
	public NetStateListener(Context context, ITaskScheduler scheduler) {
		init(context, scheduler);
	}
	
	private void init(Context context, ITaskScheduler scheduler) {
		mContext = context;
		mTaskScheduler = scheduler;
		mNetworkChangeReceiver = new NetworkChangeReceiver();
	}
	
	public void start() {
		mNetworkChangeReceiver.addNetworkStateListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mNetworkChangeReceiver, filter);
		mRegistered = true;
		mFirstNetworkNotify = true;
	}
	
	public void stop() {
		// The receiver is released even when start was never called; unregistering happens only
		// when it was registered.
		mNetworkChangeReceiver.release();
		if (mRegistered) {
			mContext.unregisterReceiver(mNetworkChangeReceiver);
			mRegistered = false;
		}
		if (mRegetMsTimeoutTask != null) {
			mTaskScheduler.removeTask(mRegetMsTimeoutTask);
			mRegetMsTimeoutTask = null;
		}
	}	
	
	public void setMediaAddrsRegetListener(IRequestMSListener listener) {
		mRequestMSListener = listener;
	}
	
	@Override
	public void onNetworkStateChanged(boolean enable) {
		if (mFirstNetworkNotify) {
			mFirstNetworkNotify = false;
			return;
		}
		// Any change, up or down, cancels the pending request, so rapid flaps leave at most one
		// request queued.
		if (mRegetMsTimeoutTask != null) {
			mTaskScheduler.removeTask(mRegetMsTimeoutTask);
			mRegetMsTimeoutTask = null;
		}
		// Only a change to enabled schedules a request; a loss just cancels.
		if (enable) {
			mRegetMsTimeoutTask = new TimerTask(REQUEST_MS_DELAY) {
				@Override
				public void onTimeout() {
					if (mRequestMSListener != null) {
						mRequestMSListener.requestNewMS();
						mRegetMsTimeoutTask = null;
					}
				}
			};
			mTaskScheduler.postTask(mRegetMsTimeoutTask);
		}
	}
}
