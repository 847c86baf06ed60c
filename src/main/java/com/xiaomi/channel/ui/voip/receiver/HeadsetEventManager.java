/*
 * Turns headset-related system broadcasts into integer messages for registered Handlers: wired
 * plug and unplug, Bluetooth headset connection state, SCO audio state, and a custom headset-hook
 * action. The constructor registers this receiver on the application context and asks for the
 * Bluetooth headset profile proxy, which arrives later in mProfileListener. Handlers in mHandlers
 * receive every translated broadcast. Handlers added through addObserverWithNotify while no
 * headset is known to be connected also wait in mReceverHandlers until the proxy reports one.
 * destroy must run once to unregister, close the proxy and drop all observers.
 */
package com.xiaomi.channel.ui.voip.receiver;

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
import com.xiaomi.channel.ui.voip.utils.VoipLog;

import java.util.LinkedList;
import java.util.List;

public class HeadsetEventManager extends BroadcastReceiver {
    private static final String TAG = "HeadsetEventManager";
    /**
     * A custom action added to the filter; onReceive maps it to MSG_ACCEPT_BY_EARPHONE.
     */
    public static final String ACTION_MEDIA_KEYEVENT_HEADSETHOOT_RECEIVER = "action_media_keyevent_headsethoot_recevier";
    /**
     * Each access is made under a lock on the list itself.
     */
    private List<Handler> mHandlers = new LinkedList<Handler>();
    /**
     * Null until the profile proxy connects, and null again after it disconnects or destroy runs;
     * while it is null, isBluetoothHeadsetConnected reports false.
     */
    private BluetoothHeadset mBluetoothHeadset;
    /**
     * A one-shot waiting list: each entry is also in mHandlers and gets
     * MSG_BLUETOOTH_HEADSET_CONNECTED once when the proxy finds a connected device, after which
     * the list is cleared.
     */
    private List<Handler> mReceverHandlers = new LinkedList<Handler>();
    /**
     * Volatile so that the profile callback sees a destroy that happened before the proxy arrived.
     */
    private volatile boolean mDestroyed = false;

    public static final int MSG_EARPHONE_PLUGGED = 200;
    public static final int MSG_EARPHONE_UNPLUGGED = 201;
    public static final int MSG_ACCEPT_BY_EARPHONE = 202;
    public static final int MSG_BLUETOOTH_HEADSET_CONNECTED = 210;
    public static final int MSG_BLUETOOTH_HEADSET_DISCONNECTED = 211;
    public static final int MSG_SCO_AUDIO_STATE_CONNECTED = 212;
    public static final int MSG_SCO_AUDIO_STATE_DISCONNECTED = 213;
    public static final int MSG_UPDATE_UI_FREE_BUTTON = 214;

    private BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile != BluetoothProfile.HEADSET) {
                return;
            }

            VoipLog.d(TAG, "updateAudioDevice onServiceConnected");

            // destroy had no proxy to close yet, so a proxy arriving afterwards is closed here
            // instead of being kept.
            if (mDestroyed) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    adapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy);
                }
                return;
            }

            mBluetoothHeadset = (BluetoothHeadset) proxy;
            // If no device is connected yet, waiting handlers stay queued for a later service
            // connection, or until removeObserver or removeAllObservers drops them.
            if (isBluetoothHeadsetConnected()) {
                synchronized (mReceverHandlers) {
                    for (Handler h : mReceverHandlers) {
                        h.sendEmptyMessage(MSG_BLUETOOTH_HEADSET_CONNECTED);
                    }
                    mReceverHandlers.clear();
                }
            }
        }

        public void onServiceDisconnected(int profile) {
            if (profile != BluetoothProfile.HEADSET) {
                return;
            }
            VoipLog.d(TAG, "updateAudioDevice onServiceDisconnected");
            // No observer is told; later isBluetoothHeadsetConnected calls simply return false.
            mBluetoothHeadset = null;
        }
    };

    public HeadsetEventManager() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // The proxy comes asynchronously through mProfileListener, so right after construction
            // isBluetoothHeadsetConnected still returns false.
            adapter.getProfileProxy(GlobalData.app(),
                    mProfileListener, BluetoothProfile.HEADSET);
        }

        IntentFilter filter = new IntentFilter(ACTION_MEDIA_KEYEVENT_HEADSETHOOT_RECEIVER);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        // 1000 is the top of the usual receiver priority range, so this receiver runs early for
        // ordered broadcasts.
        filter.setPriority(1000);
        GlobalData.app().registerReceiver(this, filter);
    }

    /**
     * Null is ignored and duplicates are kept, so a handler added twice gets every message twice
     * until it is removed twice.
     */
    public void addObserver(Handler observer) {
        if (observer != null) {
            synchronized (mHandlers) {
                mHandlers.add(observer);
            }
        }
    }

    public void addObserverWithNotify(Handler observer) {
        if (observer != null) {
            synchronized (mHandlers) {
                mHandlers.add(observer);
            }

            // If a headset is already connected, the handler hears it at once; otherwise it waits
            // for the proxy in mReceverHandlers.
            if (isBluetoothHeadsetConnected()) {
                observer.sendEmptyMessage(MSG_BLUETOOTH_HEADSET_CONNECTED);
            } else {
                synchronized (mReceverHandlers) {
                    mReceverHandlers.add(observer);
                }
            }
        }
    }

    /**
     * Also cancels a pending MSG_BLUETOOTH_HEADSET_CONNECTED, including the 5-second delayed one
     * from onReceive; other messages already queued still arrive.
     */
    public void removeObserver(Handler observer) {
        synchronized (mHandlers) {
            mHandlers.remove(observer);
        }
        if (observer != null) {
            observer.removeMessages(MSG_BLUETOOTH_HEADSET_CONNECTED);
        }
        synchronized (mReceverHandlers) {
            mReceverHandlers.remove(observer);
        }
    }

    /**
     * Only MSG_BLUETOOTH_HEADSET_CONNECTED is cancelled; other messages already queued on the
     * handlers are still delivered.
     */
    public void removeAllObservers() {
        synchronized (mHandlers) {
            for (Handler h : mHandlers) {
                h.removeMessages(MSG_BLUETOOTH_HEADSET_CONNECTED);
            }
            mHandlers.clear();
        }
        synchronized (mReceverHandlers) {
            mReceverHandlers.clear();
        }
    }

    public void destroy() {
        // Set first, so a proxy that connects after this point is closed by the listener.
        mDestroyed = true;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && mBluetoothHeadset != null) {
            adapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            mBluetoothHeadset = null;
        }
        // Unregistering twice makes Android throw IllegalArgumentException, so destroy must run
        // only once.
        GlobalData.app().unregisterReceiver(this);
        removeAllObservers();
    }

    public boolean isBluetoothHeadsetConnected() {
        if (mBluetoothHeadset != null) {
            List<BluetoothDevice> devices = mBluetoothHeadset.getConnectedDevices();
            for (BluetoothDevice d : devices) {
                if (mBluetoothHeadset.getConnectionState(d) == BluetoothHeadset.STATE_CONNECTED) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Example: with A, B and C registered and driver B, only A and C get
     * MSG_UPDATE_UI_FREE_BUTTON.
     */
    public void sendUpdateUIMessage(Handler driver) {
        synchronized (mHandlers) {
            for (Handler h : mHandlers) {
                if (h != driver) {
                    h.sendEmptyMessage(MSG_UPDATE_UI_FREE_BUTTON);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        VoipLog.d(TAG, "onReceive action = " + action);

        // -1 marks an unmapped action or extra value; the loop below still sends it to every
        // observer.
        int message = -1;
        if (action.equals(ACTION_MEDIA_KEYEVENT_HEADSETHOOT_RECEIVER)) {
            message = MSG_ACCEPT_BY_EARPHONE;
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // A missing state extra reads as 0 and is reported as unplugged.
            int intExtra = intent.getIntExtra("state", 0);
            switch (intExtra) {
                case 0:
                    message = MSG_EARPHONE_UNPLUGGED;
                    break;

                case 1:
                    message = MSG_EARPHONE_PLUGGED;
                    break;
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // The default matches neither case, so a missing extra or any other state leaves
            // message at -1.
            int intExtra = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 10);
            switch (intExtra) {
                case BluetoothHeadset.STATE_CONNECTED:
                    // mBluetoothHeadset - connected
                    message = MSG_BLUETOOTH_HEADSET_CONNECTED;
                    break;
                case BluetoothHeadset.STATE_DISCONNECTED:
                    // mBluetoothHeadset - disconnected
                    message = MSG_BLUETOOTH_HEADSET_DISCONNECTED;
                    break;
            }
        } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
            int intExtra = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE,
                    AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
            switch (intExtra) {
                case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                    message = MSG_SCO_AUDIO_STATE_CONNECTED;
                    break;
                case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                    message = MSG_SCO_AUDIO_STATE_DISCONNECTED;
                    break;
            }
        }

        synchronized (mHandlers) {
            for (Handler h : mHandlers) {
                // The connected message is delayed 5000 ms, and a disconnect cancels it. Example:
                // connect at 0 s and disconnect at 2 s, and each handler gets only
                // MSG_BLUETOOTH_HEADSET_DISCONNECTED, since the connected message due at 5 s is
                // removed.
                if (message == MSG_BLUETOOTH_HEADSET_CONNECTED) {
                    h.sendEmptyMessageDelayed(message, 5000);
                } else {
                    if (message == MSG_BLUETOOTH_HEADSET_DISCONNECTED) {
                        h.removeMessages(MSG_BLUETOOTH_HEADSET_CONNECTED);
                    }
                    h.sendEmptyMessage(message);
                }
            }
        }
    }
}
