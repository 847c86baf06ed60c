/*
 * Tracks received voice packets in a circular buffer of slots indexed by normalized sequence, to
 * count loss, duplicates and arrival jitter. linkIn places each packet with put, pops slots from
 * the head with get when a packet lands beyond the buffer, then trims the window below
 * linkDelaySize; get records gaps in normal packets into lossArray. addFrame stamps send and
 * receive times on slots already placed, and calculateJitter walks those stamps backwards to
 * report a padded maximum. origin is the normalized sequence stored at head, and size counts the
 * slots from head to the furthest packet placed.
 */
package com.lorlator.mobile.mediasdk;

import android.os.SystemClock;

import com.lorlator.mobile.util.Logger;

public class CalcuMediaLinkLoss {
	private final static int LINK_PUT_SUCCESS = 0;
	private final static int LINK_PUT_DISORDER = 1;
	private final static int LINK_PUT_TOO_MANY = 2;
	private final static int MIN_ROLLBACK_SEQ_GAP = 200;
	private final static int MIN_RECV_SMALL_SEQ_TIMES = 20;
	private final static int MAX_GAP = 10;
	private final static int MAX_DROPOUT = 3000; 
	/**
	 * Caps how many valid jitter samples calculateJitter compares.
	 */
	private static int MAX_CAL_WINDOW_SIZE = 10;
	private int linkDelaySize = 0x7D;
	private boolean initOrigin = false;

	/**
	 * Slot of the newest jitter sample, or -1 when there is none yet.
	 */
	private int jitterLast = -1;
	private int origin;
	private int size;
	private int head;
	private int expectLinkSeq;
	private int recvRollBackSeqTimes = 0;
	private int linkArraySize = 0xFA;
	private int mPacketPeriod;
	private boolean initExpect = false;
	private LinkPacket[] linkFrame = null;
	private int[] lossArray = new int[7];
	private int linkOutNormal;
	private int linkInCount = 0;
	private int linkDupCount = 0;

	public int getLinkDupCount() {
		return linkDupCount;
	}

	public int getLinkInCount() {
		return linkInCount;
	}

	public int[] getLinkLossArray() {
		return lossArray;
	}

	public int getLinkNormalCount() {
		return linkOutNormal;
	}

	/**
	 * With period 1000 and packetPeriod 20 the window holds 50 slots and the array 100; a
	 * packetPeriod of 0 keeps the defaults and leaves mPacketPeriod 0, so gap compensation adds
	 * nothing.
	 */
	public CalcuMediaLinkLoss(int period, int packetPeriod) {
		if(packetPeriod != 0) {
			mPacketPeriod = packetPeriod;
			linkDelaySize = period / packetPeriod;
			linkArraySize = linkDelaySize * 2;
			Logger.i("yy-jitter", "window=" + period + ",packetPeriod="+packetPeriod + ",linkDelaySize="+linkDelaySize);
		}
		linkFrame = new LinkPacket[linkArraySize];
		for(int i = 0; i < linkArraySize; i++) {
			linkFrame[i] = new LinkPacket();
		}	
	}

	// Adds the delay of the packets missing between the two jitter samples, once per sample.
	private void compensateLastJitter(int linkCur, int lastInLink) {
		if (lastInLink == -1) {
			return;
		}
		if (linkFrame[lastInLink].jitter == -1 || linkFrame[lastInLink].calculated) {
			return;
		}

		// Raw sequences of adjacent slots differ by 2. For seqs 110 and 104 this gives 6/2-1 = 2
		// missing packets.
		int gap = ((linkFrame[lastInLink].seq - linkFrame[linkCur].seq) / 2 - 1 + linkArraySize) % linkArraySize ;
		// Gaps above MAX_GAP are treated as unrelated samples and add nothing.
		if (gap < 0 || gap > MAX_GAP) {
			gap = 0; 
		}

		linkFrame[lastInLink].jitter += gap * mPacketPeriod;
		linkFrame[lastInLink].calculated = true;
	}

	/**
	 * Returns DISORDER for packets behind origin, TOO_MANY when the caller must pop slots first,
	 * or SUCCESS once the slot's counters are updated.
	 */
	private int put(int normalSeq, VoiceFrame videoFrame) {
		if(checkDisorder(normalSeq)) {
			Logger.i("yy-jitter", "disorder,curSeq=" + videoFrame.seq + ",origin=" + origin);
			return LINK_PUT_DISORDER;
		}

		int index = normalSeq - origin;
		// An empty buffer rebases on whatever arrives, so the first packet always lands at head.
		if(size == 0) {
			origin = normalSeq;
			initOrigin = true;
			index = 0;
		}
		
		// Jumps past MAX_DROPOUT are taken as a new stream and restart the buffer; smaller jumps
		// make linkIn pop the head.
		if (index >= linkArraySize) {
			if (index <= MAX_DROPOUT) {
				Logger.i("yy-jitter", "LINK_PUT_TOO_MANY,distance=" + index + ",curSeq=" + videoFrame.seq + ",origin=" + origin);
				return LINK_PUT_TOO_MANY;
			} else {
				reset();
				origin = normalSeq;
				initOrigin = true;
				index = 0;
				Logger.i("yy-jitter", "MAX_DROPOUT,initOrigin:" + origin);
			}
		}

		int putPos = (head + index) % linkArraySize;

		// A repeat of the stored seq counts as a duplicate only for packed frames; otherwise the
		// slot takes the new seq.
		if(linkFrame[putPos].seq == videoFrame.seq) {
			if(VoiceFrame.isPack(videoFrame)) {
				linkDupCount++;
			}
		} else {
			linkFrame[putPos].seq = videoFrame.seq;
		}
		
		if(VoiceFrame.isResend(videoFrame)) {
			linkFrame[putPos].resend++;
		} else if(VoiceFrame.isFec(videoFrame)) {
			linkFrame[putPos].fec++;
		} else if(VoiceFrame.isNormal(videoFrame)) {
			linkFrame[putPos].normal++;
		} else if(VoiceFrame.isUnpack(videoFrame)) {
			linkFrame[putPos].unpack++;
		}
		linkFrame[putPos].missing = 0;

		// Only a packet at or beyond the current end grows size; fills inside the window leave it
		// unchanged.
		if(origin + size <= normalSeq) {
			size = index + 1;
		}

		return LINK_PUT_SUCCESS;
	}

	public synchronized void addFrame(VoiceFrame vf, boolean isCalculateJitter) {
		if (!initOrigin) {
			Logger.i("yy-jitter", "linkAdd,expection,initOrigin=false");
			return;
		}
		// Needs put to have placed this packet already; the seq range check below rejects slots
		// outside head..end.
		int pos = (AudioProfile.getIndex(vf.seq) - origin + head) % linkArraySize;
		int maxPos = (head + size - 1) % linkArraySize;
		if (vf.seq < linkFrame[head].seq || vf.seq > linkFrame[maxPos].seq) {
			Logger.i("yy-jitter", "linkAdd,out of delayArray,seq=" + vf.seq + ",headSeq=" + linkFrame[head].seq + ",maxSeq=" + linkFrame[maxPos].seq);
			return;
		}

		// A previous sample a full array or more away refers to an overwritten slot, so the chain
		// restarts.
		if(jitterLast != -1 && Math.abs(vf.seq - linkFrame[jitterLast].seq) / 2 >= linkArraySize) {
			Logger.i("yy-jitter", "linkAdd,expection,overflow");
			jitterLast = -1;
		}

		linkFrame[pos].sendtime = vf.timestamp;
		linkFrame[pos].recvtime = (int) SystemClock.uptimeMillis();
		linkFrame[pos].jitter = -1;
		linkFrame[pos].calculated = false;

		if (isCalculateJitter) {
			if (jitterLast != -1) {
				// Jitter is the receive interval minus the send interval between this sample and
				// the previous one, as an absolute value.
				int diff = Math.abs(
						linkFrame[pos].recvtime - linkFrame[jitterLast].recvtime 
						- (linkFrame[pos].sendtime - linkFrame[jitterLast].sendtime)
						);
				linkFrame[pos].jitter = diff;
			}
			jitterLast = pos;
		}
		linkFrame[pos].inJitter = true; 
	}

	public synchronized int calculateJitter() {
		int jitter = 0;
		if (jitterLast >= 0) {
			int curPos = jitterLast;
			int lastInLink = -1;
			// Walks backwards from the newest sample over at most size slots, pairing each sample
			// with the next older one so compensation knows the gap between them.
			for (int countSize = size, i = 0; i < MAX_CAL_WINDOW_SIZE && countSize > 0; countSize--){
				if (linkFrame[curPos].inJitter) {
					if (lastInLink != -1) {
						compensateLastJitter(curPos, lastInLink);
						if (linkFrame[lastInLink].jitter > jitter) {
							jitter = linkFrame[lastInLink].jitter;
						}
						if (linkFrame[lastInLink].jitter != -1) {
							i++;
						}
					}
					lastInLink = curPos;
				}
				--curPos;
				curPos = (curPos + linkArraySize) % linkArraySize;
			}
			// For example, a max of 80 ms is reported as 120.
			jitter = jitter * 3 / 2;
		}
		return jitter;
	}

	/**
	 * Packets slightly behind origin are disorder. A lag of MIN_ROLLBACK_SEQ_GAP or more counts as
	 * a possible sequence restart, and the 20th such packet in a row resets the buffer and is
	 * accepted.
	 */
	public boolean checkDisorder(int vseq) {
		boolean isDisorder = false;
		if(initOrigin) {
			int seqDiff = vseq - origin;
			if(seqDiff < 0) {
				if (-seqDiff >= MIN_ROLLBACK_SEQ_GAP) {
					recvRollBackSeqTimes++;
					Logger.i("yy-jitter", "rollBackSeq=" + vseq * 2 + ",headSeq=" + linkFrame[head].seq + ",times=" + recvRollBackSeqTimes);
					if(recvRollBackSeqTimes == MIN_RECV_SMALL_SEQ_TIMES) {
						recvRollBackSeqTimes = 0;
						Logger.i("yy-jitter", "start roll back now");
						reset();
						origin = vseq;
						initOrigin = true;
					} else {
						isDisorder = true;
					}
				} else {
					recvRollBackSeqTimes = 0;
					isDisorder = true;
				}
			} else {
				recvRollBackSeqTimes = 0;
			}
		}
		return isDisorder;
	}

	/**
	 * Pops the head slot; returns -1 when empty.
	 */
	public int get() {
		if(size == 0) {
			return -1;
		}


		if(linkFrame[head].normal > 0) {
			if(linkFrame[head].normal > 0) {
				int msum = linkFrame[head].seq;
				if(initExpect) {
					linkOutNormal++;
					// A normal packet past the expected seq means the packets between were lost,
					// and the gap goes to lossArray.
					if(msum > expectLinkSeq) {
						CalcuLossDistr.calcuLossDistr(msum, expectLinkSeq, lossArray);
					}
					expectLinkSeq = msum + 2;
				} else {
					initExpect = true;
					expectLinkSeq = msum + 2;
				}
			}

		} else if(linkFrame[head].resend > 0 || linkFrame[head].unpack > 0) {

		} else if(linkFrame[head].missing > 0) {

		}

		// Clears the slot so it reads as missing when the ring wraps back to it.
		resetPacket(head);

		origin++;
		head = (head + 1) % linkArraySize;
		size--;

		return 0;
	}

	public synchronized void linkIn(VoiceFrame vf) {
		if(VoiceFrame.isPack(vf)) {
			linkInCount++;
		}
		int linkSeq = AudioProfile.getIndex(vf.seq);

		int result = put(linkSeq, vf);
		while(result == LINK_PUT_TOO_MANY) {
			// With array 100, origin 500 and linkSeq 620, 21 pops move origin to 521, so the
			// packet fits at index 99.
			int tooMany = linkSeq - origin - linkArraySize + 1;
			assert(tooMany > 0);

			for(int i = 0; i < tooMany; i++) {
				Logger.i("yy-jitter", "TooMany,seq=" + linkFrame[head].seq);
				get();
			}

			result = put(linkSeq, vf);
		}

		// Keeps at most linkDelaySize-1 slots buffered, which delays loss decisions so late
		// packets can still fill gaps.
		while(size >= linkDelaySize) {
			get();
		}
	}

	public void reset() {
		initExpect = false;
		initOrigin = false;
		head = size = 0;
		jitterLast = -1;
		for (int i = 0; i < linkArraySize; i++) {
			resetPacket(i);
		}
	}

	/**
	 * missing is set to 1 because a slot counts as lost until put fills it.
	 */
	public void resetPacket(int pos) {
		linkFrame[pos].fec = 0;
		linkFrame[pos].missing = 1;
		linkFrame[pos].normal = 0;
		linkFrame[pos].resend = 0;
		linkFrame[pos].unpack = 0;
		linkFrame[pos].seq = -1;
		linkFrame[pos].jitter = -1;
		linkFrame[pos].calculated = false;
		linkFrame[pos].inJitter = false;
	}

	/**
	 * Per-slot counters by packet kind plus timing used for jitter; inJitter marks slots stamped
	 * by addFrame.
	 */
	class LinkPacket {
		int recvtime;
		int sendtime;
		int seq;
		int jitter;
		int fec;
		int missing;
		int normal;
		int resend;
		int unpack;
		boolean calculated;
		boolean inJitter;

		LinkPacket() {
			seq = -1;
			missing = 1;
			jitter = -1;
			calculated = false;
			inJitter = false;        
		}
	}

}
