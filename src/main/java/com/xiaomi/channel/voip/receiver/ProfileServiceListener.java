/*
 * Listens for the Bluetooth HEADSET profile proxy that the HeadsetEventManager constructor asks
 * for. It stores the proxy in the manager's package-private field and flushes handlers waiting for
 * a CONNECTED message. On disconnect it tells every observer and clears the proxy.
 */
package com.xiaomi.channel.voip.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;

import com.base.log.MyLog;

class ProfileServiceListener implements BluetoothProfile.ServiceListener{
	
	private static final String TAG = "HeadsetEventManager";

	final HeadsetEventManager headsetManager;
	
	ProfileServiceListener(HeadsetEventManager headsetManager) {
		this.headsetManager = headsetManager;
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		if (profile == BluetoothProfile.HEADSET) {
			MyLog.infoWithTag(TAG,"updateAudioDevice onServiceConnected");
			// If the manager was destroyed before the proxy arrived, the proxy is closed instead
			// of stored.
			if (headsetManager.mDestroyed) {
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (adapter != null) {
					adapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy);
				}
				return;
			}
			headsetManager.mBluetoothHeadset = (BluetoothHeadset) proxy;
			if (headsetManager.isBluetoothHeadsetConnected()) {
				synchronized (headsetManager.mReceverHandlers) {
					for (Handler handler : headsetManager.mReceverHandlers) {
						handler.sendEmptyMessage(HeadsetEventManager.MSG_BLUETOOTH_HEADSET_CONNECTED);
					}
					// Cleared so each waiting handler is notified at most once.
					headsetManager.mReceverHandlers.clear();
				}
			}
		}		
	}

	@Override
	public void onServiceDisconnected(int profile) {
		// Runs for any profile and before the proxy is cleared, so it still checks the old proxy.
		if (!headsetManager.isBluetoothHeadsetConnected()) {
			synchronized (headsetManager.mHandlers) {
				for (Handler handler : headsetManager.mHandlers) {
					handler.sendEmptyMessage(HeadsetEventManager.MSG_BLUETOOTH_HEADSET_DISCONNECTED);
				}
			}
		}
		if (profile == BluetoothProfile.HEADSET) {
			MyLog.infoWithTag(TAG,"updateAudioDevice onServiceDisconnected");
			headsetManager.mBluetoothHeadset = null;
		}
	}
}
