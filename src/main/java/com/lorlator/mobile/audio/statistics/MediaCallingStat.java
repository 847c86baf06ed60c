/*
 * Collects one report's worth of audio call-quality counters and writes them as a run of tagged
 * records, each a 2-byte short tag followed by a 4-byte int value. Most records are always
 * written. Four optional records are written only when their field holds a reportable value.
 * size() applies the same four tests, so a caller can allocate a buffer of exactly the needed
 * length before calling marshall(). unmarshall() reads nothing.
 */
package com.lorlator.mobile.audio.statistics;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;

public class MediaCallingStat implements Marshallable {

	/**
	 * Twenty-five records of 6 bytes each (2-byte tag plus 4-byte int): 21 always written plus the
	 * 4 optional ones, so 25 × 6 = 150.
	 */
	public static final int SIZE = 150;

	public int connectorNum;
	public int playerNum;
	public int netType;
	public int processMem;
	public int processCPU;
	public int codec;
	public int linkCount;
	public int linkLossCount;
	public int playLossStatic1;
	public int playLossStatic2;
	public int playLossStatic3;
	public int playLossStatic4;
	public int playLossStatic5;
	public int playLossStatic6;

	public int linkLossStatic1;
	public int linkLossStatic2;
	public int linkLossStatic3;
	public int linkLossStatic4;
	public int linkLossStatic5;
	public int linkLossStatic6;

	/**
	 * The defaults decide which optional records go out: echoDelay 0 and volumnAdjustStat 0 are
	 * left out, while webrtcAecDelay 0 is still written because only a negative delay is skipped;
	 * peerNetType is always written.
	 */
	public int echoDelay = 0;
	public int peerNetType = 5;
    public int volumnAdjustStat = 0;
    public int webrtcAecDelay = 0;
    public int webrtcAecErr = 0;

	/**
	 * Each test here must be the exact negation of the matching test in marshall(), or a buffer
	 * sized from this value is too small or too large. With every optional field at its default
	 * the result is 150 - 6 - 6 - 6 = 132, since webrtcAecDelay 0 is kept.
	 */
	public int size() {
		int mSize = SIZE;
		// optional fields are left out of marshall(), 6 bytes each
		if (echoDelay <= 0) {
			mSize -= 6;
		}
        if (volumnAdjustStat == 0) {
            mSize -= 6;
        }
        if (webrtcAecDelay < 0) {
            mSize -= 6;
        }
        if (webrtcAecErr == 0) {
            mSize -= 6;
        }

		return mSize;
	}

	/**
	 * Writes with relative puts at the buffer's current position and returns the same buffer; at
	 * least size() bytes must remain, otherwise ByteBuffer throws BufferOverflowException partway
	 * through.
	 */
	public ByteBuffer marshall(ByteBuffer out) {
		out.putShort((short) 133);
		out.putInt(connectorNum);
		out.putShort((short) 132);
		out.putInt(playerNum);
		out.putShort((short) 67);
		out.putInt(netType);
		out.putShort((short) 62);
		out.putInt(processMem);
		out.putShort((short) 61);
		out.putInt(processCPU);
		out.putShort((short) 110);
		out.putInt(codec);
		out.putShort((short) 113);
		out.putInt(linkCount);
		out.putShort((short) 114);
		out.putInt(linkLossCount);

		out.putShort((short) 118);
		out.putInt(playLossStatic1);
		out.putShort((short) 119);
		out.putInt(playLossStatic2);
		out.putShort((short) 120);
		out.putInt(playLossStatic3);
		out.putShort((short) 121);
		out.putInt(playLossStatic4);
		out.putShort((short) 122);
		out.putInt(playLossStatic5);
		out.putShort((short) 123);
		out.putInt(playLossStatic6);

		out.putShort((short) 125);
		out.putInt(linkLossStatic1);
		out.putShort((short) 126);
		out.putInt(linkLossStatic2);
		out.putShort((short) 127);
		out.putInt(linkLossStatic3);
		out.putShort((short) 128);
		out.putInt(linkLossStatic4);
		out.putShort((short) 129);
		out.putInt(linkLossStatic5);
		out.putShort((short) 130);
		out.putInt(linkLossStatic6);

		// Optional records come after the fixed ones and before peerNetType, which is always the
		// last record.
		if (echoDelay > 0) {
			out.putShort((short) 134);
			out.putInt(echoDelay);
		}

        if (volumnAdjustStat != 0) {
            out.putShort((short) 156);
            out.putInt(volumnAdjustStat);
        }

        if (webrtcAecDelay >= 0) {
            out.putShort((short) 157);
            out.putInt(webrtcAecDelay);
        }

        if (webrtcAecErr != 0) {
            out.putShort((short) 158);
            out.putInt(webrtcAecErr);
        }

		out.putShort((short) 137);
		out.putInt(peerNetType);
		return out;
	}

	public void unmarshall(ByteBuffer in) {
	}

	@Override
	public String toString() {
		// Covers the fields up to echoDelay only, leaving out peerNetType and the three later
		// optional fields; the sixth bucket of each distribution is labelled "5+", like the loss5+
		// labels in the jitter logs.
		String str = "[MediaCallingStat] connectorNum=" + connectorNum + ", playerNum=" + playerNum
				+ ", netType=" + netType + ", processMem=" + processMem
				+ ", processCPU=" + processCPU + ", codec=" + codec
				+ ", linkCount=" + linkCount + ", linkLossCount="
				+ linkLossCount + ", playLossStatic1=" + playLossStatic1
				+ ", playLossStatic2=" + playLossStatic2 + ", playLossStatic3="
				+ playLossStatic3 + ", playLossStatic4=" + playLossStatic4
				+ ", playLossStatic5=" + playLossStatic5
				+ ", playLossStatic5+=" + playLossStatic6
				+ ", linkLossStatic1=" + linkLossStatic1 + ", linkLossStatic2="
				+ linkLossStatic2 + ", linkLossStatic3=" + linkLossStatic3
				+ ", linkLossStatic4=" + linkLossStatic4 + ", linkLossStatic5="
				+ linkLossStatic5 + ", linkLossStatic5+=" + linkLossStatic6
				+ ", echoDelay=" + echoDelay;
		return str;
	}

}
