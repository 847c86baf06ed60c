package com.lorlator.mobile.video.network;

/**
 * Told by NetworkChangeReceiver when connectivity comes (true) or goes (false).
 */
public interface NetworkStateListener {
	public void onNetworkStateChanged(boolean available);
}
