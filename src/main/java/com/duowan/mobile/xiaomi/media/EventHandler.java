/*
 * Runs on the looper of YYMedia's handler thread and applies the service's replies to the shared
 * YYMedia instance, choosing the work by msg.what. A what of 3 finishes teardown: it unbinds the
 * service, quits the handler thread and drops the reply messenger. A what of 604 replaces the
 * speaker list and forwards it to the listener, and 609 passes a connection status code to the
 * status listener. A what of 611 adds one statistics period to YYMedia's running sums and writes
 * it into the next slot of the MediaStat ring under mStatLock. Any other code is only logged.
 */
package com.duowan.mobile.xiaomi.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duowan.mobile.media.Reporter;
import com.duowan.mobile.util.Logger;

class EventHandler extends Handler {
	final YYMedia media;

	public EventHandler(YYMedia media, Looper looper) {
		super(looper);
		this.media = media;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			Logger.i("yy-media", "[YYMedia]unregister client done, unbind yymedia service.");

			// doUnBindService only sends the what-2 message. The unbindService call and the thread
			// shutdown happen here, once what 3 comes back through this handler.
			media.mContext.unbindService(media.mConnection);
			// Quitting the looper ends this handler, so any messages still queued behind this one
			// are not processed.
			media.mHandlerThread.quit();
			media.mMessenger = null;
			break;
		case 604: {
			Bundle b = new Bundle();
			b = msg.getData();

			// The list is cleared and then refilled from the array, so it holds only the latest
			// report rather than growing across reports.
			int[] tmp = b.getIntArray("speaker");// USER ID
			media.speakerList.clear();

			for (int i = 0; i < tmp.length; i++)
				media.speakerList.add(tmp[i]);
			media.sendSpeakerList();
			Logger.v("yy-media", "[YYMedia]speaker list changed");
			break;
		}
		case 609: {
			Bundle b = new Bundle();
			b = msg.getData();
			int mediastatus = b.getInt("mediastatus");
			Logger.v("yy-media", "[YYMedia]media connection event:" + mediastatus);
			// The null check covers the case where setMediaReadyListener was never called. The
			// status code is passed through unchanged.
			if (media.mOnMediaConnectionStatusListener != null)
				media.mOnMediaConnectionStatusListener.onMediaStatus(mediastatus);
			break;
		}
		case 611: {
			Bundle b = new Bundle();

			b = msg.getData();
			int rTTMS = b.getInt("rttMS");
			// A value of -1 means there was no sample for this period, so neither the sum nor the
			// count moves. getRTTMS and getRTTRS later divide the sum by the count.
			if (rTTMS != -1) {
				media.rttMS += rTTMS;
				media.rttMSCount++;
			}
			int rTTRS = b.getInt("rttRS");
			if (rTTRS != -1) {
				media.rttRS += rTTRS;
				media.rttRSCount++;
			}
			int normalPkg = b.getInt("normalPackage");
			if (normalPkg != -1)
				media.normalPackage += normalPkg;
			int missingPkg = b.getInt("missingPackage");
			if (missingPkg != -1)
				media.missingPackage += missingPkg;

			// The rate uses only this period's counts, with integer division; for example, normal
			// 95 and missing 5 give 5*100/100 = 5. If no normal packets have been counted since
			// connect(), or the period total is zero, -1 is stored instead.
			if (media.normalPackage != 0 && normalPkg + missingPkg > 0) {
				media.missingRate = missingPkg * 100 / (normalPkg + missingPkg);
				Logger.d("yy-media", "[YYMediaAPI]stat normal:" + media.normalPackage + ",missing:"
						+ media.missingPackage + ", rate:" + media.missingRate);
			} else
				media.missingRate = -1;

			// 回执丢包，上发语音丢包
			int voicePeroidSentCount = b.getInt("voicePeroidSentCount");
			int voicePeroidResentCount = b.getInt("voicePeroidResentCount");
			// For example, sent 10 and resent 2 give a loss of 8 and a rate of 2/8 = 0.25, so
			// Reporter gets 0.25 and the listener gets 25. When the loss is 0 or less, the rate
			// stays 0 and Reporter is not updated, but the listener is still called with 0.
			int voicePeroidLoss = voicePeroidSentCount - voicePeroidResentCount;
			float voiceLossRate = 0;
			if (voicePeroidLoss > 0) {
				voiceLossRate = (float) voicePeroidResentCount
						/ (float) (voicePeroidSentCount - voicePeroidResentCount);
				Reporter.getInstance().setVoiceResentRate(voiceLossRate);
			}
			if (media.mOnPeriodNotifyVoiceResentListener != null)
				media.mOnPeriodNotifyVoiceResentListener.onVoiceResent((int) (voiceLossRate * 100));

			// Stat result at the same time interval
			media.bytesRead += b.getInt("bytesRead");
			media.bytesWrite += b.getInt("bytesWrite");
			media.iplist = b.getString("iplist");

			media.iplist = b.getString("iplist");

			// The ring, its index and the totals are written under the same lock that connect()
			// and the per-second getters hold when they replace or read them.
			synchronized (media.mStatLock) {

				// Slots are created on first use and reused on later laps, with every field
				// overwritten each time.
				if (media.stats[media.statIndex] == null)
					media.stats[media.statIndex] = new MediaStat(media);
				media.stats[media.statIndex].timespan = b.getLong("timespan");
				// Ring slots take the raw bundle values, -1 included, unlike the running sums
				// above, which skip -1.
				media.stats[media.statIndex].rttMS = b.getInt("rttMS");
				media.stats[media.statIndex].rttRS = b.getInt("rttRS");
				media.stats[media.statIndex].normalPackage = b.getInt("normalPackage");
				media.stats[media.statIndex].missingPackage = b.getInt("missingPackage");
				media.stats[media.statIndex].bytesRead = b.getInt("bytesRead");
				media.stats[media.statIndex].bytesWrite = b.getInt("bytesWrite");
				media.iplist = b.getString("iplist");

				media.totalBytesRead += media.stats[media.statIndex].bytesRead;
				media.totalBytesWrite += media.stats[media.statIndex].bytesWrite;
				// With statInterval 3, index 2 wraps to 0, so the ring keeps only the last three
				// periods.
				media.statIndex = (media.statIndex + 1) % media.statInterval;
			}
			break;
		}
		default:
			Logger.w("yy-media", "[YYMedia]unknown message type:" + msg.what);
		}
	}
};
