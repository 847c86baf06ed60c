/*
 * Runs a named selector thread that dispatches readiness events to ILink objects attached to their
 * keys, then runs every expired TimerTask. start opens the selector before the thread begins, and
 * add rejects calls until that has happened. add wakes the loop and holds mSelectorGuard while it
 * registers, and the loop takes and releases that lock before each select, so a registration
 * cannot be stalled by a blocked select. Timers run only after a select returns, so a task can
 * fire up to LOOP_INTERVAL milliseconds late.
 */
package com.lorlator.mobile.video.network;

import com.lorlator.mobile.util.Log;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.locks.ReentrantLock;

public class NetworkLooper implements Runnable {
	/**
	 * Longest wait, in milliseconds, of one select; it also bounds how late a timer can run.
	 */
	public final static int LOOP_INTERVAL = 100;
	private final String mThreadName;

	private volatile boolean mRunning;
	private volatile Thread mThread;
	private volatile Selector mSelector;
	private ReentrantLock mSelectorGuard;
	private DelayQueue<TimerTask> mTimerQueue;
	
	public NetworkLooper(String name) {
		mThreadName = name;
		mSelectorGuard = new ReentrantLock();
		mTimerQueue = new DelayQueue<TimerTask>();
	}
	
	public synchronized void start() {
		if (mThread == null) {
			
			try {
				mSelector = Selector.open();
			} catch (Exception e) {
				Log.e("yy-network", "NIO selector.open", e);
				mRunning = false;
				return;
			}
			
			mThread = new Thread(this);
			mThread.setName(mThreadName);
			Log.i("yy-network", "NIO selector thread starting...");
			mRunning = true;
			mThread.start();
		}
	}
	
	public synchronized void stop() {
		if (mThread != null) {
			mRunning = false;
			// Pending timers are discarded before the thread is interrupted and joined, so none
			// run after stop.
			mTimerQueue.clear();
			mThread.interrupt();
			
			try {
				mThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			mThread = null;
			
			try {
				mSelector.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void addTask(TimerTask task) {
		mTimerQueue.add(task);
	}
	
	public void removeTask(TimerTask task) {
	    mTimerQueue.remove(task);
	}
	
	public void clearAllTasks() {
	    mTimerQueue.clear();
	}
	
	public boolean isEmpty() {
		return mTimerQueue.isEmpty();
	}
	
	public void add(ILink r, int op) {
		if (r == null) {
			Log.e("yy-network", "null NIORunnable");
			return;
		}
		
		if (mSelector == null) {
			Log.e("yy-network", "mSelector is not started yet");
			return;
		}
		
		// The lock is taken before wakeup, so the loop, once woken, blocks at its own lock until
		// this registration is done rather than selecting again first.
		mSelectorGuard.lock();
		mSelector.wakeup();
		
		try {
			SelectableChannel ch = r.channel();
			// The link is attached to the key so run can get it back with key.attachment().
			ch.register(mSelector, op, r);
		} catch (ClosedChannelException e) {
			e.printStackTrace();
		} finally {
			mSelectorGuard.unlock();
		}
	}
	
	@Override
	public void run() {
		Log.i("yy-network", "NIO selector thread started");
		
		while (mRunning) {
			// An empty critical section: it only waits for an add in progress to finish
			// registering.
			mSelectorGuard.lock();
			mSelectorGuard.unlock();
			
			try {
				try {
					mSelector.select(LOOP_INTERVAL);
				} catch (CancelledKeyException e) {
					continue;
				}
				
				Set<SelectionKey> keys = mSelector.selectedKeys();
				Iterator<SelectionKey> it = keys.iterator();

				while (it.hasNext()) {
					SelectionKey key = it.next();
					ILink r = (ILink) key.attachment();

					if (r == null) {
						it.remove();
						continue;
					}

					if (!key.isValid()) {
					    it.remove();
					    continue;
					}

					if (key.isReadable()) {
					    r.onRead();
					}

					// onRead may have closed the channel or cancelled the key, so validity is
					// checked again before the connect test.
					if (!key.isValid()) {
					    it.remove();
					    continue;
					}
					
					if (key.isConnectable()) {
					    if (r.onConnected()) {
					        // After a successful connect, registering again replaces the interest
					        // set with OP_READ, so connect readiness is no longer reported.
					        r.channel().register(mSelector, SelectionKey.OP_READ, r);
					    }
					}
					
					it.remove();
				}

				// process timertasks
				while (true) {
					// DelayQueue.poll returns only tasks whose delay has passed, so this loop runs
					// every expired task and leaves the rest queued.
					TimerTask t = mTimerQueue.poll();
					if (t == null)
						break;

					t.onTimeout();
				}

			} catch (Exception e) {
				Log.e("yy-network", "NIO selector thread exception", e);
			}
		}
		
		mRunning = false;
		Log.i("yy-network", "NIO selector thread stopped");
	}
}
