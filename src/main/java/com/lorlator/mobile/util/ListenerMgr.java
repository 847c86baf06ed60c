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
	 * Like add and remove, this runs under the lock.
	 */
	public void clear() {
		synchronized(mListener) {
			mListener.clear();
		}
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
					for (WeakReference<L> l : new LinkedList<WeakReference<L>>(mListener)) {
						L listener = l.get();
						if (listener != null) {
							// get() is called once, so the runner never receives null.
							r.run(listener);
						}
					}
				}
	        }
		});
	}
}
