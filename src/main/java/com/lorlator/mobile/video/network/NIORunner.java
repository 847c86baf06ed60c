/*
 * Runs one selector thread that calls onRead on registered NIORunnable objects whose channels have
 * data. Callers on other threads use setEvent and remove, which change only mReqMap and lock it on
 * its own monitor. On each pass, run calls prepareSelect, which copies the map, re-registers every
 * non-blocking channel with its accumulated interest ops and rebuilds mSelMap from key to request.
 * run then selects and dispatches readable keys. setEvent starts the thread if it is not running,
 * and stop interrupts it and joins it.
 */
package com.lorlator.mobile.video.network;

import com.lorlator.mobile.util.Log;

import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class NIORunner implements Runnable {
	/**
	 * One request: the runnable, the interest ops ORed together over all setEvent calls, and the
	 * key returned by its latest registration.
	 */
	static class ReqInfo {
		NIORunnable runnable;
		int op;
		SelectionKey selKey;
	}
	
	/**
	 * Only mReqMap is touched by caller threads, so it is the only map locked; mSelMap and
	 * mWorkingList are used only from the selector thread.
	 */
	private HashMap<NIORunnable, ReqInfo> mReqMap;
	private HashMap<SelectionKey, ReqInfo> mSelMap;
	private LinkedList<ReqInfo> mWorkingList;
	private volatile boolean mRunning;
	private volatile Thread mThread;
	private volatile Selector mSelector;
	/**
	 * Select timeout in milliseconds. It starts at 5, and prepareSelect overwrites it with each
	 * registered runnable's onInterval(), so the last request registered in a pass decides the
	 * wait.
	 */
	private int selectTimeout;
	
	public NIORunner() {
		mReqMap = new HashMap<NIORunnable, ReqInfo>();
		mSelMap = new HashMap<SelectionKey, ReqInfo>();
		mWorkingList = new LinkedList<NIORunner.ReqInfo>();
		selectTimeout = 5;
	}
	
	public synchronized void start() {
		if (mThread == null) {
			mThread = new Thread(this);
			mThread.setName("NetLoop");
			Log.i("yy-network", "NIO selector thread starting...");
			mRunning = true;
			mThread.start();
		}
	}
	
	public synchronized void stop() {			
		if (mThread != null) {
			mRunning = false;
			
			try {
				mThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The join is retried until the thread has ended, even if this caller is interrupted
			// meanwhile; the interrupt flag is then set again so it is not lost.
			boolean interrupted = false;
			while (mThread.isAlive()) {
				try {
					mThread.join();
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
			if (interrupted)
				Thread.currentThread().interrupt();
			
			mThread = null; 
		}
	}
	
	public boolean isRunning() {
		return mRunning;
	}
	
	public void setEvent(NIORunnable r, int op) {
		if (r == null) {
			Log.e("yy-network", "setEvent get null NIORunnable");
			return;
		}
		
		ReqInfo info = null;

		synchronized (mReqMap) {
			info = mReqMap.get(r);
		}
		
		if (info == null) {
			info = new ReqInfo();
			synchronized (mReqMap) {
				mReqMap.put(r, info);
			}
			
			Log.d("yy-network", "setEvent addr=" + r.address() + ", info=" + info);
		}
		
		info.runnable = r;
		// Ops only accumulate here: OP_READ (1) followed by OP_WRITE (4) leaves op at 5.
		info.op |= op;
		
		// The wakeup ends a select in progress so the new request is registered on the next pass
		// instead of after the timeout.
		if (mSelector != null)
			mSelector.wakeup();
		
		if (mRunning == false)
			start();
	}
	
	public void remove(NIORunnable r) {
		if (r == null) {
			Log.e("yy-network", "remove get null NIORunnable");
			return;
		}
		
		ReqInfo info;
		synchronized (mReqMap) {
			info = mReqMap.remove(r);
		}
		
		Log.d("yy-network", "remove addr=" + r.address() + ", info=" + info);
		
		if (info == null)
			return;
		
		// The cancelled key leaves the selector at its next select; the request is already out of
		// mReqMap, so prepareSelect does not register it again.
		if (info.selKey != null)
			info.selKey.cancel();
	}
	
	private void prepareSelect() {
		mWorkingList.clear();
		
		synchronized (mReqMap) {
			for (ReqInfo info: mReqMap.values())
				mWorkingList.add(info);
		}
		
		mSelMap.clear();
		
		for (ReqInfo info: mWorkingList) {
			if (info.runnable == null) {
				Log.w("yy-network", "info.runnable == null");
				continue;
			}
			
			if (info.runnable.isBlocking()) {
				Log.w("yy-network", "ignore blocking mode channel, addr=" + info.runnable.address());
				continue;
			}
			
			try {
				// Registering a channel that already has a key with this selector returns that
				// same key with its interest set replaced by info.op.
				info.selKey = info.runnable.channel().register(mSelector, info.op);
				mSelMap.put(info.selKey, info);
			} catch (CancelledKeyException e) {
				// A channel whose key was cancelled cannot be registered again until the next
				// select deregisters that key, so the request is kept and retried on the next pass.
				continue;
			} catch (ClosedChannelException e) {
				Log.w("yy-network", "channel is closed but not removed from the map, addr=" + info.runnable.address());
				// A closed channel can never be registered, so its request is dropped instead of
				// failing on every pass.
				synchronized (mReqMap) {
					mReqMap.remove(info.runnable);
				}
				continue;
			}
			
			selectTimeout = info.runnable.onInterval();
		}
	}

	@Override
	public void run() {
		Log.i("yy-network", "NIO selector thread started");
				
		try {
			mSelector = Selector.open();
		} catch (Exception e) {
			Log.e("yy-network", "NIO selector.open", e);
			mRunning = false;
			return;
		}
		
		while (mRunning) {
			try {
				prepareSelect();
				
				try {
					mSelector.select(selectTimeout);
				} catch (CancelledKeyException e) {
					// a key was cancelled; start the loop over
					continue;
				}
				
				Set<SelectionKey> keys = mSelector.selectedKeys();
				Iterator<SelectionKey> it = keys.iterator();

				while (it.hasNext()) {
					SelectionKey key = it.next();
					// Keys that are not in this pass's mSelMap are skipped.
					ReqInfo info = mSelMap.get(key);
					
					if (info != null) {
						if (key.isReadable()) {
							info.runnable.onRead();
							it.remove();
						}
						
						info.op |= SelectionKey.OP_READ;
					}
				}
				
			} catch (Exception e) {
				Log.e("yy-network", "NIO selector thread exception", e);
			}
		}
		
		// The selector is set to null after closing so setEvent stops calling wakeup on it; a
		// later setEvent starts a new thread, which opens a new selector.
		mRunning = false;
		try {
			mSelector.close();
		} catch (Exception e) {
			Log.e("yy-network", "NIO selector.close", e);
		}
		mSelector = null;
		
		Log.i("yy-network", "NIO selector thread stopped");
	}
}
