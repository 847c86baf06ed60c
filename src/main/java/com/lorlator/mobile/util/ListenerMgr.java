package com.lorlator.mobile.util;

import android.os.Handler;

import com.lorlator.mobile.video.env.Daemon;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Holds listeners weakly, so a listener that is no longer referenced elsewhere drops out without
 * being removed.
 */
public class ListenerMgr<L> {
	private LinkedList<WeakReference<L>> mListener = new LinkedList<WeakReference<L>>();
	private Handler mListenerHandler = new Handler(Daemon.looper());
	
	public interface ListenerRunner<L> {
		public void run(L l);
	}
	
	public void add(L l) {
		synchronized(mListener) {
			mListener.add(new WeakReference<L>(l));
		}
	}
	
	public void remove(L l) {
		synchronized(mListener) {
			// entries are weak references, so match on the referenced listener
			Iterator<WeakReference<L>> it = mListener.iterator();
			while (it.hasNext()) {
				if (it.next().get() == l) {
					it.remove();
				}
			}
		}
	}
	
	/**
	 * Unlike add and remove, this runs without the lock, so it can race with a notify in progress.
	 */
	public void clear() {
		mListener.clear();
	}
	
	/**
	 * Callbacks run later on the daemon looper thread, not on the caller's thread, and under the
	 * list lock.
	 */
	public void notify(final ListenerRunner<L> r) {
		mListenerHandler.post(new Runnable() {
			@Override
	        public void run() {
				synchronized(mListener) {
					for (WeakReference<L> l : mListener) {
						if (l.get() != null) {
							// get() is called twice, so the referent could be collected in between
							// and null passed to the runner.
							r.run(l.get());
						}
					}
				}
	        }
		});
	}
}
