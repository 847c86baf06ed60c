/*
 * Turns wired headset plugs, Bluetooth headset connection changes, SCO audio state changes and a
 * custom accept action into integer messages sent to registered Handlers. The constructor asks for
 * the Bluetooth HEADSET proxy, which arrives later through ProfileServiceListener into
 * mBluetoothHeadset, and registers this receiver with high priority. mHandlers get every event.
 * mReceverHandlers hold handlers added with notify while no headset was connected, so that they
 * get one CONNECTED message once the proxy binds. destroy unregisters the receiver and sets
 * mDestroyed, so that a proxy arriving afterwards is closed, not kept.
 */
package com.xiaomi.channel.voip.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

import com.base.app.GlobalData;
import com.base.log.MyLog;

import java.util.LinkedList;
import java.util.List;

public class HeadsetEventManager extends BroadcastReceiver {

	public final static String ACTION_MEDIA_KEYEVENT_HEADSETHOOT_RECEIVER = "action_media_keyevent_headsethoot_recevier";
	private static final String TAG = "HeadsetEventManager";

	BluetoothHeadset mBluetoothHeadset;
	private BluetoothProfile.ServiceListener mProfileListener = new ProfileServiceListener(this);
	public static final int MSG_EARPHONE_PLUGGED = 200;
	public static final int MSG_EARPHONE_UNPLUGGED = 201;
	public static final int MSG_ACCEPT_BY_EARPHONE = 202;
	public static final int MSG_BLUETOOTH_HEADSET_CONNECTED = 210;
	public static final int MSG_BLUETOOTH_HEADSET_DISCONNECTED = 211;
	public static final int MSG_SCO_AUDIO_STATE_CONNECTED = 212;
	public static final int MSG_SCO_AUDIO_STATE_DISCONNECTED = 213;
	public static final int MSG_UPDATE_UI_FREE_BUTTON = 214;

	/**
	 * Guarded by synchronizing on the list itself; ProfileServiceListener iterates it under the
	 * same lock.
	 */
	List<Handler> mHandlers = new LinkedList<Handler>();
	List<Handler> mReceverHandlers = new LinkedList<Handler>();
	/**
	 * Volatile because ProfileServiceListener reads it from its own callback.
	 */
	volatile boolean mDestroyed = false;
	
	public HeadsetEventManager() {

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			adapter.getProfileProxy(GlobalData.app(), mProfileListener, BluetoothProfile.HEADSET);
		}
		IntentFilter filter = new IntentFilter(ACTION_MEDIA_KEYEVENT_HEADSETHOOT_RECEIVER);
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
		filter.setPriority(1000);
		GlobalData.app().registerReceiver(this, filter);
	}

	public void addObserver(Handler handler) {
		if (handler != null) {
			synchronized (mHandlers) {
				mHandlers.add(handler);
			}
		}
	}
	
	/**
	 * A handler is notified at once if a headset is already connected; otherwise it waits in
	 * mReceverHandlers for the proxy callback.
	 */
	public void addObserverWithNotify(Handler handler) {
		if (handler != null) {
			synchronized (mHandlers) {
				mHandlers.add(handler);
			}
			if (isBluetoothHeadsetConnected()) {
				handler.sendEmptyMessage(MSG_BLUETOOTH_HEADSET_CONNECTED);
			} else {
				synchronized (mReceverHandlers) {
					mReceverHandlers.add(handler);
				}
			}
		}
	}

	/**
	 * Also cancels any pending delayed CONNECTED message from onReceive, so a removed handler gets
	 * none later.
	 */
	public void removeObserver(Handler handler) {
		synchronized (mHandlers) {
			mHandlers.remove(handler);
		}
		if (handler != null) {
			handler.removeMessages(MSG_BLUETOOTH_HEADSET_CONNECTED);
		}
		synchronized (mReceverHandlers) {
			mReceverHandlers.remove(handler);
		}
	}
	
	public void removeAllObservers() {
		synchronized (mHandlers) {
			for (Handler handler : mHandlers) {
				handler.removeMessages(MSG_BLUETOOTH_HEADSET_CONNECTED);
			}
			mHandlers.clear();
		}
		synchronized (mReceverHandlers) {
			mReceverHandlers.clear();
		}
	}

	/**
	 * Call at most once: a second unregisterReceiver on the same receiver throws
	 * IllegalArgumentException.
	 */
	public void destroy() {
		mDestroyed = true;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && mBluetoothHeadset != null) {
			adapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
			mBluetoothHeadset = null;
		}
		GlobalData.app().unregisterReceiver(this);
		removeAllObservers();
	}

	/**
	 * Returns false while the proxy has not yet been bound.
	 */
	public boolean isBluetoothHeadsetConnected() {
		if (mBluetoothHeadset != null) {
			List<BluetoothDevice> devices = mBluetoothHeadset.getConnectedDevices();
			for (BluetoothDevice device : devices) {
				if (mBluetoothHeadset.getConnectionState(device) == BluetoothHeadset.STATE_CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Skips the handler passed in, so the caller is not told about its own change.
	 */
	public void sendUpdateUIMessage(Handler hanlder) {
		synchronized (mHandlers) {
			for (Handler observer : mHandlers) {
				if(observer != hanlder)
					observer.sendEmptyMessage(MSG_UPDATE_UI_FREE_BUTTON);
			}
		}	
	}
	
	/**
	 * remove true sends UNPLUGGED, false sends PLUGGED, again skipping the caller.
	 */
	public void sendUpdateFreeBtnUIMessage(Handler hanlder,boolean remove) {
		synchronized (mHandlers) {
			for (Handler observer : mHandlers) {
				if(observer != hanlder)
					observer.sendEmptyMessage(remove ? MSG_EARPHONE_UNPLUGGED : MSG_EARPHONE_PLUGGED);
			}		
		}	
	}	

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		MyLog.infoWithTag(TAG, "onReceive action = " + action);
		// Stays -1 for unmatched actions or states, and -1 is still sent to every handler.
		int message = -1;
		if (action.equals(ACTION_MEDIA_KEYEVENT_HEADSETHOOT_RECEIVER)) {
			message = MSG_ACCEPT_BY_EARPHONE;
		} else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
			switch (intent.getIntExtra("state", 0)) {
			case 0:
				message = MSG_EARPHONE_UNPLUGGED;
				break;
			case 1:
				message = MSG_EARPHONE_PLUGGED;
				break;
			}
		} else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
			int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
			switch (state) {
			case BluetoothHeadset.STATE_DISCONNECTED:
				message = MSG_BLUETOOTH_HEADSET_DISCONNECTED;
				break;
			case BluetoothHeadset.STATE_CONNECTED:
				// reported to the observers 5 s later (see below)
				message = MSG_BLUETOOTH_HEADSET_CONNECTED;
				break;

			default:
				break;
			}
		} else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
			// Values other than 0 and 1 leave message at -1.
			int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0);
			switch (state) {
			case 0:
				message = MSG_SCO_AUDIO_STATE_DISCONNECTED;
				break;
			case 1:
				message = MSG_SCO_AUDIO_STATE_CONNECTED;
				break;
			default:
				break;
			}
		}
		synchronized (mHandlers) {
			for (Handler handler : mHandlers) {
				// A disconnect cancels any pending CONNECTED: connecting at 0 s and disconnecting
				// at 2 s delivers only DISCONNECTED.
				if (message == MSG_BLUETOOTH_HEADSET_CONNECTED) {
					handler.sendEmptyMessageDelayed(message, 5000);
				} else {
					if (message == MSG_BLUETOOTH_HEADSET_DISCONNECTED) {
						handler.removeMessages(MSG_BLUETOOTH_HEADSET_CONNECTED);
					}
					handler.sendEmptyMessage(message);
				}
			}
		}
	}
}
