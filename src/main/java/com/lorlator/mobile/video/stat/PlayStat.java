/*
 * Holds frame play counts, queue lengths and jitter lengths, and writes seven of them as
 * short-key/int records: 7 × (2 + 4) = 42 bytes, matching SIZE. unmarshall reads nothing.
 */
package com.lorlator.mobile.video.stat;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;

public class PlayStat implements Marshallable {
	public static final int SIZE = 42;
	
	public int framePlayed;
	public int frameLost;
	public int frameDiscard;
	/**
	 * Not a constructor parameter, so it stays 0 unless assigned directly; it is written under
	 * FRAME_DISCARD_2.
	 */
	public int frameSilenceDiscard;
	public int asmQueueLen;
	public int jitterLen;
	public int jitterTimeLen;
	public long decodeTime;
	
	public PlayStat(){		
	}
	
	public PlayStat(int played, int lost, int discard, int asmQLen,
					int jLen, int jTimeLen, long decodeTime){
		framePlayed = played;
		frameLost = lost;
		frameDiscard = discard;
		asmQueueLen = asmQLen;
		jitterLen = jLen;
		jitterTimeLen = jTimeLen;
		this.decodeTime = decodeTime;
	}

	@Override
	public int size() {
		return SIZE;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		// Seven records, each a 2-byte key and a 4-byte int in the buffer's byte order (big-endian
		// unless changed): the frame counters first, then the queue and jitter lengths.
		bb.putShort(MSStatKeys.FRAME_PLAY);					bb.putInt(framePlayed);
		bb.putShort(MSStatKeys.FRAME_LOSS);					bb.putInt(frameLost);
		bb.putShort(MSStatKeys.FRAME_DISCARD);				bb.putInt(frameDiscard);
		bb.putShort(MSStatKeys.FRAME_DISCARD_2);			bb.putInt(frameSilenceDiscard);
		bb.putShort(MSStatKeys.ASM_QUEUE_AVG_LEN);			bb.putInt(asmQueueLen);
		bb.putShort(MSStatKeys.JITTER_AVG_LEN);				bb.putInt(jitterLen);
		bb.putShort(MSStatKeys.AVG_JITTER_TIME);			bb.putInt(jitterTimeLen);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) {
	}
	
	@Override
	public String toString(){
		return "[PlayStat] played=" + framePlayed +", loss=" + frameLost
				+ ", discard=" + frameDiscard + ", asmQueueLen=" + asmQueueLen
				+ ", jitterLen=" + jitterLen + ", jitterTimeLen=" + jitterTimeLen;
	}

}
