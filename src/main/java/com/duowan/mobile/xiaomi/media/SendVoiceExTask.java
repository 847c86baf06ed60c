/*
 * Buffers split voice frames passed to setData and sends them through the MediaClient when run is
 * called, stamping each with the current uid and sid. Both methods lock the task itself, so frames
 * added during a send wait for the next run. A public map keyed by sequence number also keeps
 * recent frames.
 */
package com.duowan.mobile.xiaomi.media;

import com.duowan.mobile.xiaomi.media.client.MediaClient;
import com.duowan.mobile.xiaomi.utils.ObjectLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendVoiceExTask implements Runnable {

	private ArrayList<VoiceExData> dataList = new ArrayList<VoiceExData>();
	private MediaClient mClient;
	private int mUid, mSid;
	public Map<Integer, VoiceExData> voiceDataQueue = new HashMap<Integer, VoiceExData>();

	public SendVoiceExTask(MediaClient mClient, int uid, int sid) {
		this.mClient = mClient;
		this.mUid = uid;
		this.mSid = sid;
	}

	@Override
	public void run() {
		synchronized (this) {
		MediaClient client = this.mClient;
		for (int i = 0; i < dataList.size(); i++) {
			VoiceExData d = dataList.get(i);
			int codec = d.codec;
			int seq = d.seq;
			int stamp = d.timestamp;
			int quality = d.quality;
			switch (codec) {
			case 4: // SILK
				// Only codec 4 is sent, as type 2 with both payloads. Frames with other codecs are
				// logged, not sent, and still cleared below.
				client.sendVoiceEx(2, d.data1, d.data2, mUid, mSid, seq, stamp, d.silence );
				break;
			default:
				ObjectLogger.log(this, "[SILK only for split voice] Unsupported Codec " + codec);
				break;
		 }
		}

		this.dataList.clear();
		}
	}

	public void setData(byte[] data1, int datalen1, byte[] data2, int datalen2,int codec,
			int quality, int seq, int timestamp, boolean silence) {
		synchronized (this) {
		byte[] data8k = new byte[datalen1];
		System.arraycopy(data1, 0, data8k, 0, datalen1);
		
		byte[] data16k = null;
		if(datalen2>0){
			data16k = new byte[datalen2];
			System.arraycopy(data2, 0, data16k, 0, datalen2);
		}
		
		VoiceExData d = new VoiceExData(this, data8k, data16k, codec, quality, seq, timestamp, silence);
		this.dataList.add(d);

		// The map is emptied once it holds more than 36 entries, so it never holds more than 37.
		if (this.voiceDataQueue.size() > 3 * 12) {
			this.voiceDataQueue.clear();
		}

		if (!this.voiceDataQueue.containsKey(seq)) {
			this.voiceDataQueue.put(seq, d);
		}
		}
	}

	public void updateUidSid(int uid, int sid) {
		this.mUid = uid;
		this.mSid = sid;
	}
}
