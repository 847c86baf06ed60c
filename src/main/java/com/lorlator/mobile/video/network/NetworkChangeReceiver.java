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

/**
 * Listeners are held weakly, so registering does not keep a listener alive; entries whose referent
 * was collected stay in the list until release or removal.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	private static final String TAG = "yy-audio";
	private List<WeakReference<NetworkStateListener>> mListeners = new ArrayList<WeakReference<NetworkStateListener>>();

	private void notifyChanged(boolean paramBoolean) {
		Logger.w(TAG, "[network-change-receiver]set notifyChanged available="
				+ paramBoolean);
		synchronized (this.mListeners) {
			Iterator localIterator = this.mListeners.iterator();
			while (localIterator.hasNext()) {
				// Collected listeners give null here and are skipped rather than pruned.
				NetworkStateListener localNetworkStateListener = (NetworkStateListener) ((WeakReference) localIterator
						.next()).get();
				if (localNetworkStateListener != null)
					localNetworkStateListener.onNetworkStateChanged(paramBoolean);
			}
		}
	}

	public void addNetworkStateListener(NetworkStateListener paramNetworkStateListener) {
		synchronized (this.mListeners) {
				if ((paramNetworkStateListener != null) && (this.mListeners != null)) {
					Iterator localIterator = this.mListeners.iterator();
					// A listener already present (by equals) is not added twice.
					while (localIterator.hasNext())
						if (paramNetworkStateListener
								.equals(((WeakReference) localIterator.next())
										.get()))
							return;
					WeakReference localWeakReference = new WeakReference(
							paramNetworkStateListener);
					this.mListeners.add(localWeakReference);
				}
		}
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		boolean bool = paramIntent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

		// EXTRA_NO_CONNECTIVITY defaults to false when absent, so a broadcast without it counts as
		// connected and resets timeouts.
		if(!bool)
		{
			Logger.i(TAG, "reset timeout values when network changes.");
			TimeoutConstants.reset(paramContext);
		}
	    // Listeners get true when connectivity exists, the inverse of the extra.
	    notifyChanged(!bool);
	}

	/**
	 * This clears the list without locking it, unlike the other list operations.
	 */
	public void release() {
		if (mListeners != null) {
			Iterator i = mListeners.iterator();
			while (i.hasNext())
				((WeakReference) i.next()).clear();
			mListeners.clear();
		}
	}

	public void removeNetworkStateListener(NetworkStateListener paramNetworkStateListener) {
		synchronized (this.mListeners) {
				if ((paramNetworkStateListener != null) && (this.mListeners != null)) {
					Iterator localIterator = this.mListeners.iterator();
					while (localIterator.hasNext()) {
						WeakReference localWeakReference = (WeakReference) localIterator
								.next();
						// Only the first matching entry is removed, which is enough because add
						// refuses duplicates.
						if (!paramNetworkStateListener
								.equals(localWeakReference.get()))
							continue;
						localWeakReference.clear();
						localIterator.remove();
						return;
					}
				}
		}
	}
}
