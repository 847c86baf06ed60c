/*
 * Probes every UDP port of one server address in parallel and reports at most one outcome to its
 * listener per start. start builds a UDPChannel per port, runs each in its own Worker thread and
 * arms a 20 s timer. The first worker whose channel opens and passes the beat check wins through
 * reportResult. A timeout, or an address with no usable ports, reports onPortChooseFail instead.
 * mHasReported, under mReportResultSync, decides which single report goes out, and stop interrupts
 * and joins the workers.
 */
package com.lorlator.mobile.conn;

import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Daemon;
import com.lorlator.mobile.video.network.NetSender;
import com.lorlator.mobile.video.network.UDPChannel;
import com.lorlator.mobile.videosdk.IPInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.TimerTask;

public class ChoosePort {

	public interface OnPortChosenListener {
		// NOTE: only the first working sender is reported; any sender
		//   that arrives after it is closed instead.
		public void onPortChosen(NetSender sender, int IPId);
		public void onPortChooseFail(int ip);
	}

	private static final long MS_MAX_WAIT = 20000;

	/**
	 * Worker threads of the current start, one per UDP port; cleared by stop.
	 */
	private ArrayList<Thread> mCheckers = new ArrayList<Thread>();

	private IPInfo mIpInfo;
	/**
	 * Passed back unchanged with a success, so the listener knows which address the sender came
	 * from.
	 */
	private int mIpId;
	private OnPortChosenListener mListener;

	private TimerTask mTimeoutTask;
	private Object mTimeoutTaskSync = new Object();

	/**
	 * Set by the first report, success or failure, and reset by start; after it is set, later
	 * senders are closed and later failures are ignored.
	 */
	private boolean mHasReported;
	private Object mReportResultSync = new Object();

	public ChoosePort(IPInfo ipInfo, int IPId, OnPortChosenListener lis) {
		mIpInfo = ipInfo;
		mIpId = IPId;
		mListener = lis;
	}

	private int prepare() {
		InetAddress addr = null;
		try {
			addr = InetAddress.getByAddress(Utils.getIPArray(mIpInfo.getIP()));
		} catch (UnknownHostException e) {
			Log.e("yy-connect", "convert IP " + mIpInfo.getIP() + " to netAddr fail", e);
			// Zero checkers makes start() return early with no timer, reporting failure at once
			// for this address.
			return 0;
		}
		Log.i("yy-connect", "prepare UDP for IP: " + addr);
		for (Integer port : mIpInfo.getUdpPorts()) {
			Log.i("yy-connect", "port: " + port);
			InetSocketAddress socketAddr = new InetSocketAddress(addr, port);
			Thread th = new Thread(
					new Worker(new UDPChannel(socketAddr))
					);
			// Naming each thread after its socket address tells the probes apart in logs and
			// thread dumps.
			th.setName(socketAddr.toString());
			mCheckers.add(th);
		}
		// Equals the number of UDP ports, because the stop call in start has already emptied the
		// list.
		return mCheckers.size();
	}

	public void start() {
		// Stopping first clears any earlier workers and timer, so start can be called again on the
		// same object.
		stop();

		mHasReported = false;
		synchronized (mCheckers) {
			if (prepare() <= 0) {
				Log.e("yy-connect", "prepare return empty");
				reportResult(null);
				return;
			}
			for (Thread th : mCheckers) {
				th.start();
			}
		}

		startTimer();
	}

	public void stop() {
		stopTimer();
		
		synchronized(mCheckers) {
			// All workers are interrupted before any join, so they are told to stop together
			// instead of one by one.
			for(Thread th : mCheckers) {
				th.interrupt();
			}
			for(Thread th : mCheckers) {
				try {
					// Blocks the caller until this worker's run has returned.
					th.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mCheckers.clear();
		}
	}

	// No TCP fallback is available; always null.
	private NetSender getTcpSender() {
		return null;
	}

	// Worker: checks one UDP port

	class Worker implements Runnable {
		private NetSender mSender;

		public Worker(NetSender sender) {
			assert sender != null;
			mSender = sender;
		}

		@Override
		public void run() {
			// Only ports that both open and pass the beat check are reported. A failing port
			// closes its sender unreported.
			if (mSender.prepare() && mSender.checkBeat()) {
				reportResult(mSender);
			} else {
				mSender.close();
			}
		}
	}

	// Timer & result report

	private void startTimer() {
		synchronized (mTimeoutTaskSync) {
			if (mTimeoutTask == null) {
				mTimeoutTask = new TimerTask() {
					@Override public void run() {
						Log.i("yy-connect", "ChoosePort timeout:" + Utils.getIpString(mIpInfo.getIP()));
						reportResult(null);
					}
				};
				Daemon.timer().schedule(mTimeoutTask, MS_MAX_WAIT);
			}
		}
	}

	private void stopTimer() {
		synchronized (mTimeoutTaskSync) {
			if (mTimeoutTask != null) {
				mTimeoutTask.cancel();
				mTimeoutTask = null;
			}
		}
	}

	/**
	 * Example: a worker succeeds at 3 s, which stops the timer and reports it; a second worker
	 * succeeding at 4 s has its sender closed. If the timer fires first instead, failure is
	 * reported and any later successful sender is closed.
	 */
	private void reportResult(NetSender sender) {
		synchronized (mReportResultSync) {
			if (sender != null) {
				// Stopping the timer on every success keeps a later timeout from firing.
				stopTimer();

				if (!mHasReported) {
					mHasReported = true;
					mListener.onPortChosen(sender, mIpId);
				} else {
					sender.close();
				}
			} else {
				if (!mHasReported) {
					mHasReported = true;
					NetSender tcpSender = getTcpSender();
					if (tcpSender != null) {
						mListener.onPortChosen(tcpSender, mIpId);
					} else {
						mListener.onPortChooseFail(mIpInfo.getIP());
					}
				}
			}
		}
	}
}
