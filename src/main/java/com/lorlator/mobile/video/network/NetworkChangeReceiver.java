/*
 * Turns connectivity broadcasts into callbacks on weakly held listeners. onReceive checks whether
 * the broadcast reports no connectivity. When it does not, it resets the shared timeout values,
 * and in both cases it passes the connected flag to each listener still alive. add, remove and
 * notify each lock the listener list, and entries whose referent has been collected are skipped
 * rather than pruned.
 */
package com.lorlator.mobile.video.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lorlator.mobile.conn.TimeoutConstants;
import com.lorlator.mobile.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {
	private static final String TAG = "yy-audio";
	/**
	 * Weak references let listeners be garbage collected without being removed first; a collected
	 * entry stays in the list with a null referent.
	 */
	private List<WeakReference<NetworkStateListener>> mListeners = new ArrayList<WeakReference<NetworkStateListener>>();

	private void notifyChanged(boolean connected) {
		Logger.w(TAG, "[network-change-receiver]set notifyChanged available="
				+ connected);
		synchronized (this.mListeners) {
			Iterator iterator = this.mListeners.iterator();
			while (iterator.hasNext()) {
				NetworkStateListener listener = (NetworkStateListener) ((WeakReference) iterator
						.next()).get();
				if (listener != null)
					listener.onNetworkStateChanged(connected);
			}
		}
	}

	public void addNetworkStateListener(NetworkStateListener listener) {
		synchronized (this.mListeners) {
				// Duplicates are found by equals against each live referent, so adding the same
				// listener twice keeps a single entry.
				if ((listener != null) && (this.mListeners != null)) {
					Iterator iterator = this.mListeners.iterator();
					while (iterator.hasNext())
						if (listener
								.equals(((WeakReference) iterator.next())
										.get()))
							return;
					WeakReference reference = new WeakReference(
							listener);
					this.mListeners.add(reference);
				}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without this extra counts as connected, since the default is false.
		boolean noConnectivity = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

		if(!noConnectivity)
		{
			Logger.i(TAG, "reset timeout values when network changes.");
			// Only done on a connected broadcast; a lost connection leaves the timeout values as
			// they are.
			TimeoutConstants.reset(context);
		}
	    notifyChanged(!noConnectivity);
	}

	public void release() {
		if (mListeners != null) {
			Iterator i = mListeners.iterator();
			while (i.hasNext())
				((WeakReference) i.next()).clear();
			mListeners.clear();
		}
	}

	public void removeNetworkStateListener(NetworkStateListener listener) {
		synchronized (this.mListeners) {
				if ((listener != null) && (this.mListeners != null)) {
					Iterator iterator = this.mListeners.iterator();
					while (iterator.hasNext()) {
						WeakReference reference = (WeakReference) iterator
								.next();
						// Only the first matching entry is cleared and removed, which is enough
						// because add never stores the same listener twice.
						if (!listener
								.equals(reference.get()))
							continue;
						reference.clear();
						iterator.remove();
						return;
					}
				}
		}
	}
}
