package com.lorlator.mobile.video.env;

import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.codec.VideoFrame;
import com.lorlator.mobile.video.protocol.PPackVideoStreamData;
import com.lorlator.mobile.video.protocol.PResendVideoStreamData;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public class DownlinkResendController implements IVideoPlayNotifier {
	
	private static final String RESEND_LOG_TAG = "yy-resend";
	
	/**
	 * Because the tail is dropped only when size is above 60 and one entry is then added, the
	 * queue holds at most 61 entries.
	 */
	private static final int MAX_QUEUE_SIZE = 60;
	
	/**
	 * Consecutive packets differ by 2, so with lastSeq 10 and a new seq 16 the gap is 6 and
	 * (6-1)/2 = 2 packets, 12 and 14, are missing.
	 */
	private static final int PACKET_SEQ_INCREMENT = 2;
	
	/**
	 * Period in milliseconds between runs of onTimeOut.
	 */
	private static final int CHECK_RESEND_QUEUE_INTERVAL = 40;
	
	/**
	 * New entries go at the head, so entries run from newest to oldest seq, and
	 * removeTooEarlierPacket trims the oldest ones from the tail.
	 */
	private LinkedList<DownlinkResendEntry> resendQueue = new LinkedList<DownlinkResendEntry>();
	
	/**
	 * -1 means there is no reference packet yet, so the next packet only sets these values.
	 */
	private int lastSeq = -1;
	private int lastFrameSeq = -1;
	
	private static final int MAX_RESEND_TIMES = 3;
	
	private static final int MAX_RESEND_TIMES_NOT_IN_SERVER = 5;
	
	/**
	 * Delay in milliseconds before the first request for an in-server entry; later retries wait
	 * one rto instead.
	 */
	private static final int WAIT_TO_RESEND = 50;
	
	/**
	 * A forward gap larger than this queues nothing: 60 is the largest gap that is queued, which
	 * means at most 29 missing packets.
	 */
	private static final int MAX_SEQ_GAP = 60;
	
	/**
	 * Only a count from the cache replay path can exceed this, because onRecvPacket never passes
	 * more than 29.
	 */
	private static final int MAX_SEQ_RESEND_NUM = 30;
	
	/**
	 * Adding 0x10000 before masking keeps a difference non-negative across wraparound: last 65534
	 * and new 2 give (2-65534+65536)&0xFFFF = 4.
	 */
	public static final int SEQ_ROLL_BACK_NUM = 0x10000;
	public static final int SEQ_ROLL_BACK_MASK = 0xFFFF;
	
	/**
	 * Masked differences up to this value count as that far behind or ahead; larger values are
	 * treated as the opposite direction.
	 */
	public static final int MAX_SEQ_DIFF = 1000;
	
	/**
	 * One request object is reused for every send, and it is locked while it is filled and
	 * written.
	 */
	private PResendVideoStreamData resendPacket = new PResendVideoStreamData();
	private UserEntity mUser = null;
	
	private Handler mHandler = null;
	private Runnable mScheduledCheckResendQueue = null;
	
	private int mPacketLossNum = 0;
	private int mResendNum = 0;
	private int mResendNoDupNum = 0;
	
	private boolean stopResendFlag = false;
	/**
	 * Packets cached while resend is stopped, keyed by frameSeq; SparseArray keeps keys in
	 * ascending order, which the index scans in restoreResend depend on.
	 */
	private SparseArray<CachedList> cachedList = new SparseArray<CachedList>();
	
	private int startFrameSeq = 0;
	private int maxFrameSeq =0;
	
	/**
	 * A whole-frame packet uses cachedEntry; sub-frame packets go into the TreeMap keyed by
	 * segment index, so segments come back in index order.
	 */
	private class CachedList {
		TreeMap<Integer, CachedEntry> cachedEntryMap = null;
		CachedEntry cachedEntry = null;
	}
	
	private class CachedEntry {
		int uid;
		int seq;
		byte status;
	}
	
	/**
	 * nextFrameSeq is the frame of the packet that revealed the gap; onTimeOut drops the entry
	 * once the current play frame reaches it.
	 */
	static class DownlinkResendEntry {
		/**
		 * resend packet seq
		 */
		int seq = 0;
		
		/**
		 * next frame sequence
		 */
		int nextFrameSeq = 0;
		
		/**
		 * user id
		 */
		int uid = 0;
		
		/**
		 * resend times
		 */
		int resendCount = 0;
		
		/**
		 * resend time stamp
		 */
		int resendTime = 0;
		
		/**
		 * whether in server
		 */
		boolean inServer = true;
		
		/**
		 * Set when an entry that was already requested is marked in-server and its count restarts,
		 * so its later first send is not counted again in mResendNoDupNum.
		 */
		boolean reset = false;
	};
	
	public DownlinkResendController(UserEntity user) {
		mUser = user;
		mHandler = new Handler(Daemon.looper());
		// The task reschedules itself after each check, so the queue is checked every 40 ms on the
		// Daemon looper.
		mScheduledCheckResendQueue = new Runnable() {
			@Override
			public void run() {
				onTimeOut();
				mHandler.postDelayed(mScheduledCheckResendQueue, CHECK_RESEND_QUEUE_INTERVAL);
			}
		};
		
		mHandler.postDelayed(mScheduledCheckResendQueue, CHECK_RESEND_QUEUE_INTERVAL);
	}
	
	public int getPacketLossNum() {
		return mPacketLossNum;
	}
	
	public int getResendNoDupNum(){
		return mResendNoDupNum;
	}
	
	public int getResendNum(){
		return mResendNum;
	}
	
	public void onRecvPacket(PPackVideoStreamData video) {
		if(stopResendFlag) {
			onRecvPacketInStopResendStat(video);
		} else {
			// The first packet only becomes the reference, and no gap is measured.
			if (lastSeq == -1) {
				//init
				lastSeq = video.seq;
				lastFrameSeq = video.frameSeq;
			} else {
				// gap_1 is how far the new seq is ahead of lastSeq, and gap_2 is how far it is
				// behind, both modulo 65536.
				int gap_1 = (video.seq - lastSeq + SEQ_ROLL_BACK_NUM) & SEQ_ROLL_BACK_MASK;
				int gap_2 = (lastSeq - video.seq + SEQ_ROLL_BACK_NUM) & SEQ_ROLL_BACK_MASK;
				
				// This case covers duplicates (gap 0) and late packets up to 1000 behind; lastSeq
				// is left alone.
				if (gap_2 <= MAX_SEQ_DIFF) {
					//retransmit packet, mark the recved flag as true
					markEarlierPacket(video.seq, 8, video.getStatus());
				} else if (gap_1 > MAX_SEQ_DIFF) {
					//needn't wait for a very late packet
					// clear the resent queue
					synchronized (resendQueue) {
						resendQueue.clear();
					}
					Log.d(RESEND_LOG_TAG, "clear queue");
					lastSeq = video.seq;
					lastFrameSeq = video.frameSeq;
				} else {
					// Trim first, then mark, and only then queue new gaps, because
					// onRecvLaterPacket counts forward from lastSeq, which is updated afterwards.
					removeTooEarlierPacket(video.seq);
					markEarlierPacket(video.seq, 8, video.getStatus());
					
					if (gap_1 <= MAX_SEQ_GAP) {
						int lossNum = (gap_1 - 1) / PACKET_SEQ_INCREMENT;
						onRecvLaterPacket(video.getFromUid(), video.frameSeq, video.getStatus(), lossNum);
					}
					
					lastSeq = video.seq;
					lastFrameSeq = video.frameSeq;
				}
			}
		}
	}
	
	private void onTimeOut() {
		int now = (int)SystemClock.uptimeMillis();
		int curFrameSeq = mUser.getCurPlayFrameSeq();
		
		// Nothing expires or is requested until playback reports a current frame.
		if (curFrameSeq == -1) {
			return ;
		}
		
		synchronized (resendQueue) {
			Iterator<DownlinkResendEntry> iter = resendQueue.iterator();
			while (iter.hasNext()) {
				DownlinkResendEntry resendEntry = iter.next();
				// An entry is kept while its frame is still ahead of playback and it is below the
				// retry limit for its in-server state; otherwise it is dropped and counted as
				// lost.
				if (resendEntry.nextFrameSeq > curFrameSeq && 
						!(resendEntry.inServer && resendEntry.resendCount == MAX_RESEND_TIMES) &&
						!(!resendEntry.inServer && resendEntry.resendCount == MAX_RESEND_TIMES_NOT_IN_SERVER)) {
					int waitTime = 0;
					if (!resendEntry.inServer) {
						// Packets not yet at the server wait for both the local and the remote
						// round trip before each try.
						waitTime += Env.netSender().rto() + Env.videoControl().getRemoteRto();
					} else {
						if (resendEntry.resendCount == 0) {
							waitTime = WAIT_TO_RESEND;
						} else {
							waitTime = Env.netSender().rto();
						}
					}
					// resendTime starts at detection time, so an in-server entry is first
					// requested 50 ms after its gap was seen.
					if (resendEntry.resendTime + waitTime <= now) {
						resendEntry.resendCount++;
						resendEntry.resendTime = now;
						sendResendPacket(now, resendEntry);
					}
				} else {
					iter.remove();
					mPacketLossNum++;
					Log.v(RESEND_LOG_TAG, "remove resend packet seq " + resendEntry.seq + ", nextFrameSeq " + resendEntry.nextFrameSeq + 
							", resendTimes " + resendEntry.resendCount + ", curFrameSeq " + curFrameSeq + ", in server " + resendEntry.inServer);
				}
			}
		}
	}
	
	/**
	 * Queues one entry for each missing seq after lastSeq. Bit (lossNum-1-i) of status marks
	 * whether the server holds the i-th missing packet: with lossNum 2, lastSeq+2 uses bit 1 and
	 * lastSeq+4 uses bit 0.
	 */
	private void onRecvLaterPacket(int uid, int frameSeq, byte status, int lossNum) {
		if (lossNum > MAX_SEQ_RESEND_NUM) {
			Log.w(RESEND_LOG_TAG, "too much resend num, ignore frameseq " + frameSeq + " loss " + lossNum);
		} else {
			// This relies on lastSeq still holding the previous packet's seq.
			int resendSeq = lastSeq;
			long now = SystemClock.uptimeMillis();
			int mask = (1 << lossNum);
			for (int i = 0; i < lossNum; i++) {
				mask >>= 1;
				resendSeq = (resendSeq + PACKET_SEQ_INCREMENT + SEQ_ROLL_BACK_NUM) & SEQ_ROLL_BACK_MASK;
				DownlinkResendEntry resendEntry = new DownlinkResendEntry();
				resendEntry.seq = resendSeq;
				resendEntry.uid = uid;
				resendEntry.inServer = (status & mask) != 0;
				resendEntry.nextFrameSeq = frameSeq;
				resendEntry.resendTime = (int)now;
				if (!resendEntry.inServer) {
					Log.d(RESEND_LOG_TAG, "downlink resend seq=" + resendEntry.seq + ", sendCount=" + resendEntry.resendCount + " not in server ");
				}
				synchronized(resendQueue) {
					// When full, the oldest entry is given up and counted as lost before the new
					// one goes in.
					if (resendQueue.size() > MAX_QUEUE_SIZE) {
						resendQueue.removeLast();
						mPacketLossNum++;
					}
					resendQueue.add(0, resendEntry);;
				}
			}
		}
	}
	
	private void sendResendPacket(int timeStamp, DownlinkResendEntry resend) {
		synchronized(resendPacket) {
			resendPacket.seq = resend.seq;
			resendPacket.from = resend.uid;
			resendPacket.stampc = timeStamp;
			
			// Over TCP no request is written, but the counters below still go up.
			if(!Env.netSender().isTcp()) {
				Env.netSender().write(resendPacket.marshall());
			}
		}
		mResendNum++;
		// Only first sends of entries that were never re-armed count as non-duplicate requests.
		if(resend.resendCount == 1 && !resend.reset) {
			mResendNoDupNum++;
		}
		Log.d(RESEND_LOG_TAG, "downlink resend seq=" + resend.seq + ", sendCount=" + resend.resendCount + ", rto=" + Env.netSender().rto());
	}
	
	/**
	 * Walks from the oldest entry and stops at the first one within 1000 behind seq, which relies
	 * on the queue being ordered newest to oldest.
	 */
	private void removeTooEarlierPacket(int seq) {
		synchronized (resendQueue) {
			while(!resendQueue.isEmpty()) {
				DownlinkResendEntry resendEntry = resendQueue.getLast();
				int diff = (seq - resendEntry.seq + SEQ_ROLL_BACK_NUM) & SEQ_ROLL_BACK_MASK;
				if (diff > MAX_SEQ_DIFF) {
					Log.i(RESEND_LOG_TAG, String.format("remove lastseq %d, curseq %d", resendEntry.seq, seq));
					resendQueue.removeLast();
					mPacketLossNum++;
				} else {
					break;
				}
			}
		}
	}
	
	/**
	 * For queued entries up to length steps of 2 behind beginSeq: an entry with the same seq is
	 * removed because it has arrived, and a set bit in status means the server holds that earlier
	 * packet. Entries ahead of beginSeq mask to above 1000 and are skipped.
	 */
	private void markEarlierPacket(int beginSeq, int length, int status) {
		synchronized (resendQueue) {
			Iterator<DownlinkResendEntry> iter = resendQueue.iterator();
			while (iter.hasNext()) {
				DownlinkResendEntry resendEntry = iter.next();
				int tmpGap = (beginSeq - resendEntry.seq + SEQ_ROLL_BACK_NUM) & SEQ_ROLL_BACK_MASK;
				if (tmpGap > MAX_SEQ_DIFF) {
					continue;
				}
				
				int gap = tmpGap / PACKET_SEQ_INCREMENT;
				// The loop can stop here because later entries are older and so lie even further
				// back.
				if (gap > length) {
					break;
				}
				
				if (gap == 0) {
					iter.remove();
				}
				
				// An entry 4 seq behind gives gap 2 and checks bit 1; a not-in-server entry found
				// set restarts its retries under the in-server limit.
				if ((status & (1 << (gap - 1))) != 0) {
					if (!resendEntry.inServer) {
						resendEntry.inServer = true;

						if(resendEntry.resendCount > 0) {
							resendEntry.reset = true;
						}
						resendEntry.resendCount = 0;
					}
				}
			}
		}
	}
	
	public void dumpResendQueue() {
		synchronized (resendQueue) {
			Iterator<DownlinkResendEntry> iter = resendQueue.iterator();
			while (iter.hasNext()) {
				DownlinkResendEntry resendEntry = iter.next();
				Log.i(RESEND_LOG_TAG, String.format("resend entry seq %d, inserver %b, resendTimes %d, resendTime %d, nextFrameSeq %d", 
						resendEntry.seq, resendEntry.inServer, resendEntry.resendCount, resendEntry.resendTime, resendEntry.nextFrameSeq));
			}
		}
	}
	
	@Override
	public void stopResend(int frameSeq) {
		Log.i(RESEND_LOG_TAG, "downlink stop resend frameSeq " + frameSeq + ", lastSeq " + lastSeq + ", lastFrameSeq " + lastFrameSeq);
		stopResendFlag = true;
		startFrameSeq = frameSeq;
		maxFrameSeq = frameSeq;
	}
	
	private void onRecvPacketInStopResendStat(PPackVideoStreamData video) {
		// Frames older than the stop point are ignored, and only the first packet for each frame
		// or segment is kept.
		if (video.frameSeq >= startFrameSeq) {
			if (video.frameSeq > maxFrameSeq) {
				maxFrameSeq = video.frameSeq;
			}
			
			int index = cachedList.indexOfKey(video.frameSeq);
			
			if (index < 0) {
				cachedList.put(video.frameSeq, new CachedList());
			}
			
			CachedList list = cachedList.get(video.frameSeq);
			
			if (video.isSubFrame()) {
				if (list.cachedEntryMap == null) {
					list.cachedEntryMap = new TreeMap<Integer, DownlinkResendController.CachedEntry>();
				}
				if(list.cachedEntryMap.get((int) video.getSegmentIndex()) == null) {
					CachedEntry entry = new CachedEntry();
					entry.seq = video.seq;
					entry.status = video.getStatus();
					entry.uid = video.getFromUid();
					list.cachedEntryMap.put((int) video.getSegmentIndex(), entry);
				}
			} else {
				if (list.cachedEntry == null) {
					CachedEntry entry = new CachedEntry();
					entry.seq = video.seq;
					entry.status = video.getStatus();
					entry.uid = video.getFromUid();
					list.cachedEntry = entry;
				}
			}
			
			if (video.getFrameType() == VideoFrame.FRAME_I) {
				restoreResend(video);
			}
		}
	}
	
	/**
	 * Chooses the replay start and the reference seq, replays the cached packets in frame order
	 * through handleCachedEntry so gaps inside the cache get queued, and then empties the cache.
	 */
	private void restoreResend(PPackVideoStreamData video) {
		Log.i(RESEND_LOG_TAG, "downlink restore resend frameSeq " + video.frameSeq + ", seq " + (int) video.seq + 
					", lastSeq " + lastSeq + ", lastFrameSeq " + lastFrameSeq);
		stopResendFlag = false;
		int frameSeq;
		int key, index;
		
		if (video.frameSeq < lastFrameSeq) {
			frameSeq = lastFrameSeq;
		} else {
			boolean seqFound = false;
			frameSeq = video.frameSeq;
			if (frameSeq >= 1) {
				for (index = cachedList.size() - 1; index >= 0; --index) {
					key = cachedList.keyAt(index);
					if (key >= video.frameSeq) {
						continue;
					}
					if (key < lastFrameSeq) {
						break;
					}
					{
						CachedList list = cachedList.valueAt(index);
						if (list.cachedEntry == null) {
							int size = list.cachedEntryMap.size();
							CachedEntry entry = (CachedEntry) list.cachedEntryMap.values().toArray()[size-1];
							lastSeq = entry.seq;
						} else {
							lastSeq = list.cachedEntry.seq;
						}
						seqFound = true;
						break;
					}
				}
			}
			
			// Without a cached predecessor, the first replayed packet becomes the new reference.
			if (!seqFound) {
				lastSeq = -1;
			}
		}
		
		// Replays frames from frameSeq through maxFrameSeq in ascending order.
		for (index = 0; index < cachedList.size(); ++index) {
			key = cachedList.keyAt(index);
			if (key < frameSeq) {
				continue;
			}
			if (key > maxFrameSeq) {
				break;
			}
			{
				 CachedList list = cachedList.valueAt(index);
				 if (list.cachedEntry == null) {
					 Iterator<Map.Entry<Integer, CachedEntry>> it = list.cachedEntryMap.entrySet().iterator();
					 while(it.hasNext()) {
						 Map.Entry<Integer, CachedEntry> entry = it.next();
						 handleCachedEntry(entry.getValue(), key, entry.getKey());
					 }
				 } else {
					 handleCachedEntry(list.cachedEntry, key, 0);
				 }
			}
		}
		
		cachedList.clear();
	}
	
	/**
	 * Gives cached packets the same forward-gap handling as onRecvPacket: with lastSeq 10 and
	 * entry seq 16, lossNum = 6/2 - 1 = 2. Only a positive count is queued, and onRecvLaterPacket
	 * skips counts above 30.
	 */
	private void handleCachedEntry(CachedEntry entry, int frameSeq, int segmentIndex) {
		if (lastSeq == -1) {
			lastSeq = entry.seq;
			lastFrameSeq = frameSeq;
		} else {
			markEarlierPacket(entry.seq, 8, entry.status);
			int lossNum = ((entry.seq - lastSeq + SEQ_ROLL_BACK_NUM) & SEQ_ROLL_BACK_MASK) / PACKET_SEQ_INCREMENT - 1;
			if (lossNum > 0) {
				Log.d(RESEND_LOG_TAG, "downlink handleCachedEntry seq " + entry.seq + ", lastseq " + lastSeq);
				onRecvLaterPacket(entry.uid, frameSeq, entry.status, lossNum);
			}
			lastSeq = entry.seq;
			lastFrameSeq = frameSeq;
		}
	}

}
