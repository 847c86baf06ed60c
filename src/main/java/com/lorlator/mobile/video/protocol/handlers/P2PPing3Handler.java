/*
 * Decodes a P2pPing3 reply and drops it when its uid is this client's own. Otherwise it logs each
 * hop's address and value, plus their sum as the round-trip time. A sum above 10000 or below zero
 * is logged as an error; nothing is sent back or stored.
 */
package com.lorlator.mobile.video.protocol.handlers;

import com.lorlator.mobile.mediasdk.MediaProto$P2pPing3;
import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.protocol.IVProtoDataHandler;

import java.nio.ByteBuffer;

public class P2PPing3Handler implements IVProtoDataHandler {
	private static final String TAG = P2PPing3Handler.class.getSimpleName();
	/**
	 * A payload that fails to parse is dropped without any log, and isTCP only picks the transport
	 * label used in the log lines.
	 */
	@Override
	public void onData(ByteBuffer buffer, boolean isTCP) {
		MediaProto$P2pPing3 res = new MediaProto$P2pPing3();
		byte[] bytes = Utils.toBytes(buffer);
		if (res.parse(bytes)) {
			if (res.uid == Env.videoId().uid) {
				Log.e(TAG, "P2pPing3 echo from myself, ignore");
			} else {
				String from = "";
				if (isTCP) {
					from = "TCP";
				} else {
					from = "UDP";
				}
				// Sum of every hop value that is read; hops of 12, 30 and 8 give 50. A sum that
				// overflows int and wraps negative also lands in the error branch below.
				int totalRtt = 0;
				// Only entries present in both hopIds and values are read.
				for (int i = 0; i < res.values.length && i < res.hopIds.length; i ++) {
					totalRtt += res.values[i];
					// each hop id packs the port in the low 32 bits and the ip in the high 32 bits
					long ipport = res.hopIds[i];
					// Bits 0-7 go to portbytes[0] and bits 56-63 to ipbytes[3]; which int each
					// array yields depends on the byte order Utils.byte4ToInt applies.
					byte[] ipbytes = new byte[4];
					byte[] portbytes = new byte[4];
					portbytes[0] = (byte) (ipport & 0xff);
					portbytes[1] = (byte) ((ipport >> 8) & 0xff);
					portbytes[2] = (byte) ((ipport >> 16) & 0xff);
					portbytes[3] = (byte) ((ipport >> 24) & 0xff);
					ipbytes[0] = (byte) ((ipport >> 32) & 0xff);
					ipbytes[1] = (byte) ((ipport >> 40) & 0xff);
					ipbytes[2] = (byte) ((ipport >> 48) & 0xff);
					ipbytes[3] = (byte) ((ipport >> 56) & 0xff);
					int ip = Utils.byte4ToInt(ipbytes);
					int port = Utils.byte4ToInt(portbytes);
					Log.d(TAG, "ID" + i + " ip " + Utils.getIpString(ip) + " port " + port + " value " + res.values[i]);
				}
				
				if (totalRtt > 10000 || totalRtt < 0) {
					Log.e(TAG, "P2pPing3 ERROR!!! from " + from + " cursid:" + res.cursid + " uid:" + res.uid + " serial:" + res.serial + " rtt:" + totalRtt);
				} else {
					Log.d(TAG, "P2pPing3 from " + from + " cursid:" + res.cursid + " uid:" + res.uid + " serial:" + res.serial + " rtt:" + totalRtt);
				}
			}		}
	}

}
