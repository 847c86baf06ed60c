/*
 * Passes push events to the listeners held statically by MLServiceClient: channel open and close
 * results, server kicks and arriving packets. Each packet is wrapped in a Bundle with its type,
 * channel id, session and security value, and then queued. The whole queue goes out in one
 * listener call and is cleared only when that call does not throw, so undelivered packets are sent
 * again with the next arrival. Listener exceptions are logged, not rethrown.
 */
package com.xiaomi.channel.milinkclient.push;

import android.os.Bundle;

import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.push.service.PushConstants;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.smack.packet.Packet;
import com.xiaomi.smack.packet.Presence;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、receive packet arrival, and push to service client
 * 2、receive channel open, close and kick events, and push to service client
 */
public class ClientEventDispatcher {

	/**
	 * Holds bundles the packet listener has not yet accepted; it keeps growing while delivery
	 * keeps failing.
	 */
	private List<Bundle> mPacketCache = new ArrayList<Bundle>();

	public void notifyChannelOpenResult(boolean success, int errorCode, String errorStr) {
        try {
            MLServiceClient.sConnectionListener.onChannelOpened(success, errorStr, ServiceClient.getSession());
        } catch (Exception e) {
            MyLog.e(e);
        }

	}

	public void notifyChannelClosed(int errorCode) {
        try {

            MLServiceClient.sConnectionListener.onChannelClosed(errorCode, ServiceClient.getSession());
        } catch (Exception e) {
            MyLog.e(e);
        }

	}

	public void notifyPacketArrival(String chid, Packet packet) {
		int pt = PushConstants.PACKET_TYPE_MESSAGE;
		// Only Message, IQ and Presence map to a packet type; any other packet returns before it
		// reaches the cache.
		if (packet instanceof Message) {
			pt = PushConstants.PACKET_TYPE_MESSAGE;
		} else if (packet instanceof IQ) {
			pt = PushConstants.PACKET_TYPE_IQ;
		} else if (packet instanceof Presence) {
			pt = PushConstants.PACKET_TYPE_PRESENCE;
		} else {
			MyLog.e("unknown packet type, drop it");
			return;
		}
		Bundle pkt = new Bundle();
		pkt.putInt(PushConstants.EXTRA_PACKET_TYPE, pt);
		pkt.putString("ext_chid", chid);
		pkt.putBundle("ext_packet",packet.toBundle());
		pkt.putString(PushConstants.EXTRA_SESSION, ServiceClient.getSession());
		pkt.putString(PushConstants.EXTRA_SECURITY, XiaoMiJID.getInstance(GlobalData.app()).getSSecurity());
		mPacketCache.add(pkt);
		// Each arrival triggers a send of the whole cache, including bundles left over from
		// earlier failed sends.
		sendCachedPacketToClient();
	}

	/**
	 * Returns true only when the listener call completed without throwing.
	 */
	public boolean sendCachedPacketToClient() {
		boolean ret = false;
		MyLog.v(" receive message delivery data list size=" + mPacketCache.size());

        try {
        	MLServiceClient.sPacketListener.onReceive(mPacketCache);
            ret = true;
        } catch (Exception e) {
         	MyLog.e(e);
        }

		if (ret) {
			MyLog.v("service receive message count:" + mPacketCache.size());
			// Cleared only after a successful hand-off, so a failed call keeps every bundle for
			// the next attempt.
			mPacketCache.clear();
		}
		return ret;
	}

	public void notifyKickedByServer (String type, String reason, String time, String device) {
	    try {
	        MLServiceClient.sConnectionListener.onKickedByServer(type, reason, time, device,
                    ServiceClient.getSession());
	        MyLog.v("testData kick" + type + " " + reason + " " + time + " " + device);
	    } catch (Exception e) {
	        MyLog.e(e);
	    }
    }

}
