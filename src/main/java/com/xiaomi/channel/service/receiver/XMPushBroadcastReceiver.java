/*
 * Receives push-service broadcasts and keeps the app's view of the channel connection in static
 * state shared across calls. Start and service-started actions ask the service client to start the
 * channel. Open, close and kick actions update the connected and multi-login flags and notify
 * registered listeners with an error type. New-message actions hand supported packets to the
 * packet handler service. Listeners sit in a static list guarded by its own lock, and are notified
 * on the caller's thread while that lock is held.
 */
package com.xiaomi.channel.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.client.MLServiceClient;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.mi.live.data.milink.MiLinkClientAdapter;
import com.xiaomi.channel.service.PacketHandlerService;
import com.xiaomi.channel.service.PacketTimeoutController;
import com.xiaomi.channel.tongUi.service.ResendMessageService;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.ui.voip.controller.MakeCallController;
import com.xiaomi.channel.ui.voip.utils.VoipLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.push.service.PushConstants;

import java.util.ArrayList;
import java.util.List;

public class XMPushBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Set by a successful open; cleared by close, by kicks and by setDisconnected.
	 */
	private static boolean sChannelConnected = false;
	private static List<ChannelConnListener> sListeners = new ArrayList<ChannelConnListener>();
	/**
	 * True only after a multi-login cancel kick. It is reset by each open event and each kick
	 * handled while not logged off.
	 */
	private static boolean sIsMultiLogin = false;
	public static int sRetryChannelTimes = 0;
	/**
	 * Counts channel starts triggered by new-message broadcasts; it is not reset in this class, so
	 * only the first three such broadcasts trigger a start.
	 */
	public static int sRetryChannelTimesByBrocast = 0;
    
	public interface ChannelConnListener {
		public void onChannelConnChanged(boolean connected, int errorType);
	}

	public static boolean isMultiLogin() {
		return sIsMultiLogin;
	}
	
	private static String sConnectedIP;
	public static String getConnectedIP() {
		return sConnectedIP;
	}
	
	public static boolean isChannelConnected() {
		return sChannelConnected;
	}
	
	public static void setDisconnected() {
		sChannelConnected = false;
	}

	public void onReceive(Context context, Intent intent) {
	    // Every broadcast counts as a packet arrival for the timeout controller before its action
	    // is examined.
	    PacketTimeoutController.getInstance().onPacketArrival();
		String action = intent.getAction();
		if ("com.xiaomi.channel.PUSH_STARTED".equals(action)) {
			MyLog.warn("tryStartChannel  from  XMPushBroadcast PUSH STARTED");
			MLServiceClient.tryStartChannel(context.getApplicationContext());
			return;
		} else if ("com.xiaomi.channel.KILL_PROCESS_FOR_MILINK_LOGOFF".equals(action)) {
			XMMainTabActivity.killAllMiLiaoProcess(context, true);
			return;
		} else if ("com.xiaomi.push.service_started".equals(action)) {
			MyLog.warn("tryStartChannel  from  XMPushBroadcast SERVICE STARTED");
			MLServiceClient.tryStartChannel(context.getApplicationContext());
			return;
		}

		// Read for the open, close and kick actions; the new-message path reads its session from
		// the message bundle instead.
		String pushSession = intent.getStringExtra(PushConstants.EXTRA_SESSION);
		if ("com.xiaomi.push.channel_opened".equals(action)) {
			boolean succeeded = intent.getBooleanExtra("ext_succeeded", false);
			String reason = intent.getStringExtra("ext_reason_msg");
			onChannelOpened(succeeded, reason, pushSession);
		} else if ("com.xiaomi.push.channel_closed".equals(action)) {
			int reason = intent.getIntExtra("ext_reason", 0);
			onChannelClosed(reason, pushSession);
		} else if ("com.xiaomi.push.kicked".equals(action)) {
			String kickType = intent.getStringExtra("ext_kick_type");
			String kickReason = intent.getStringExtra("ext_kick_reason");
			String kickTime = intent.getStringExtra("ext_kick_time");
			String kickDevice = intent.getStringExtra("ext_kick_device");
			onKickedByServer(kickType, kickReason, pushSession, kickTime, kickDevice);
		} else if ("com.xiaomi.push.new_msg".equals(action)) {
			Bundle message = intent.getBundleExtra("new_msg");
			// The start is requested whether or not the channel is already connected; from the
			// fourth message on, the packet is only dispatched.
			if (sRetryChannelTimesByBrocast < 3) {
			    sRetryChannelTimesByBrocast ++;
			    MyLog.warn("tryStartChannel  from  XMPushBroadcast broadCast");
			    MLServiceClient.tryStartChannel(GlobalData.app());
			}
			if (message != null) {
				onReceivedPacket(message,true);
			}
		}

	}

	/**
	 * A listener added twice is notified twice per event; remove takes out one copy.
	 */
	public static void addConnectionListener(ChannelConnListener l) {
		synchronized (sListeners) {
			sListeners.add(l);
		}
	}
	
	public static void removeConnectionListener(ChannelConnListener l) {
		synchronized (sListeners) {
			sListeners.remove(l);
		}
	}
	
    /**
     * Callbacks run while the list is being iterated under its lock, so a listener must not add or
     * remove listeners from inside onChannelConnChanged.
     */
    private static void notifyConnectionEvent(boolean connected, int errorType) {
        synchronized (sListeners) {
            for (ChannelConnListener lis : sListeners) {
                lis.onChannelConnChanged(connected, errorType);
            }
        }
    }
	/**
	 * An open event that arrives while another open event is still being handled is dropped, not
	 * queued.
	 */
	public static boolean isBlocking = false;
	public static void onChannelOpened(final boolean succeeded, final String reason, final String pushSession) {
	    if (isBlocking) {
	        return ;
	    }
	    isBlocking = true;
	    try {
	        // The runnable is run directly on the calling thread, so listeners are notified before
	        // this method returns.
	        new Runnable() {
	            public void run() {
	                if (!checkSession(pushSession)) {
	                    isBlocking = false;
	                    return;
	                }
	                sIsMultiLogin = false;
	                if (succeeded) {
	                    MyLog.warn("Miliao channel connected!");

	                    sChannelConnected = true;
	                    notifyConnectionEvent(true, 0);
	                    MyLog.warn("ACTION_CHANNEL_OPENED REASON:0");

	                    Intent intent = new Intent(GlobalData.app(), ResendMessageService.class);
	                    GlobalData.app().startService(intent);
	                } else {
	                    MyLog.warn("Miliao channel connect failed, reason=" + reason);

	                    // Every failed open reports error type 3. The three listed reasons also
	                    // start a token refresh through the application executor.
	                    int errorType = 3;
	                    if ("token-expired".equals(reason) || "blocked".equals(reason) || "invalid-sig".equals(reason)) {
	                        ChannelApplication.execute(new Runnable() {
	                            public void run() {
	                                ChannelApplication.sNetworkCallbacks.overrideRefreshToken(GlobalData.app(), false);
	                            }
	                        }, 2);
	                    }
	                    notifyConnectionEvent(false, errorType);
	                    MyLog.warn("ACTION_CHANNEL_OPENED REASON:" + reason);
	                }
	                // isBlocking is cleared on each exit path (session rejection, normal end and
	                // exception), so later open events are not dropped.
	                isBlocking = false;
	            }
	        }.run();
	    } catch (Exception e) {
	        MyLog.e(e);
	        isBlocking = false;
	    }
		
	}

	public static void onChannelClosed(final int reason, final String pushSession) {
	    if (!checkSession(pushSession)) {
            return;
        }
	    MyLog.v("Miliao channel disconnected!");

	    sChannelConnected = false;
	    notifyConnectionEvent(false, reason);
	    MyLog.warn("ACTION_CHANNEL_CLOSED REASON:" + reason);
	}

	public static void onKickedByServer(final String type, final String reason, final String pushSession, final String kickTime, final String kickDevice) {
	    if (!checkSession(pushSession)) {
	        return ;
	    }
	    MyLog.v("kicked by server, type=" + type + " reason=" + reason);
	    // Once the user is logged off, kick events are ignored and listeners are not notified.
	    if (MLPreferenceUtils.getIsLogOff(GlobalData.app())) {
	        MyLog.v("drop packet because logoff");
	        return;
	    }
	    sIsMultiLogin = false;

	    if ("cancel".equals(type)) {
	        // A multi-login cancel logs the user off and marks the kick. It then disconnects the
	        // channel, stores the kick time and device when present, and notifies error type 6.
	        // Finally it cancels any call and logs off MiLink on an IO task, returning without the
	        // error-7 notification.
	        if ("multi-login".equals(reason)) {
	            MLPreferenceUtils.setIsLogOff(GlobalData.app(), true);
	            MLPreferenceUtils.setIsKickOff(GlobalData.app(), true);
	            MLServiceClient.tryDisconnectChannel(GlobalData.app());

	            sChannelConnected = false;
	            sIsMultiLogin = true;

	            if (!TextUtils.isEmpty(kickTime)) {
	                PreferenceUtils.setSettingString(GlobalData.app(), "ext_kick_time", kickTime);
	            }
	            if (!TextUtils.isEmpty(kickDevice)) {
	                PreferenceUtils.setSettingString(GlobalData.app(), "ext_kick_device", kickDevice);
	            }
	            
	            notifyConnectionEvent(false, 6);
	            MyLog.warn("ACTION_KICKED_BY_SERVER REASON:6");
	            VoipLog.v("cancel for kick off");
	            MakeCallController.cancelCall();
	            AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Object>() {
	                protected Object doInBackground(Object... params) {
	                    MiLinkClientAdapter.getsInstance().getMilinkclient().logoff();
	                    MyLog.v("milink logoff");
	                    return null;
	                }
	            });
	            return ;
	        } else if ("blocked".equals(reason)) {
	            sChannelConnected = false;
	            ChannelApplication.execute(new Runnable() {
	                public void run() {
	                    ChannelApplication.sNetworkCallbacks.overrideRefreshToken(GlobalData.app(), true);
	                }
	            }, 2);
	        }
	    } else if ("auth".equals(type) && "token-expired".equals(reason)) {
	        ChannelApplication.execute(new Runnable() {
	            public void run() {
	                ChannelApplication.sNetworkCallbacks.overrideRefreshToken(GlobalData.app(), true);
	            }
	        }, 2);
	    }

	    // Every kick except multi-login ends here, including unknown types and reasons.
	    sChannelConnected = false;
	    notifyConnectionEvent(false, 7);
	    MyLog.warn("ACTION_KICKED_BY_SERVER REASON:7");
	}

	/**
	 * Only message, IQ and presence packets are forwarded; other types are dropped after logging.
	 * If startService is true, the packet goes to PacketHandlerService as an intent; otherwise the
	 * shared PacketProcessor handles it synchronously under the same action.
	 */
	public static void onReceivedPacket(Bundle message,boolean startService) {
        String pushSession = message.getString(PushConstants.EXTRA_SESSION);
        if (!checkSession(pushSession)) {
            return;
        }
	    int packetType = message.getInt(PushConstants.EXTRA_PACKET_TYPE);
        MyLog.v("message type:" + packetType + " pushSession is:" + pushSession);
        if (PushConstants.PACKET_TYPE_MESSAGE == packetType 
                || PushConstants.PACKET_TYPE_IQ == packetType
                || PushConstants.PACKET_TYPE_PRESENCE == packetType) {
            MyLog.v("to service message count:" + message.size());
            if (startService) {
                Intent intent = new Intent(GlobalData.app(), PacketHandlerService.class);
                intent.setAction("com.xiaomi.push.new_msg");
                intent.putExtra(PushConstants.EXTRA_PACKET_TYPE, packetType);
                // Only the packet type and the inner ext_packet bundle are forwarded; other keys
                // of the message are left behind.
                intent.putExtra("ext_packet", message.getBundle("ext_packet"));
                GlobalData.app().startService(intent);
            }else {
                Bundle b = new Bundle();
                b.putInt(PushConstants.EXTRA_PACKET_TYPE, packetType);
                b.putBundle("ext_packet", message.getBundle("ext_packet"));
                PacketHandlerService.PacketProcessor.getInstance().processPacket("com.xiaomi.push.new_msg", b);
            }
        }
    }
	
	/**
	 * Accepts every session, so the session checks in the handlers never filter an event.
	 */
	private static boolean checkSession(final String pushSession) {
		return true;
	}

}
