/*
 * Carries one update's rate-control figures as public int fields and serializes them as tag-value
 * pairs. RateControl fills the fields; marshall writes each one as a short tag followed by its
 * int, and size reports the fixed byte count of that output.
 */
package com.lorlator.mobile.video.stat;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;

public class RateControlStat implements Marshallable {
	// 25 entries, each a short tag followed by an int value
	public static final int SIZE = 25 * (2 + 4);

	/**
	 * Sequence number of the update that produced these values.
	 */
	public int rateControlIdx;
	public int sendCodeRate;
	public int videoCodeRate;
	public int resendRate;
	public int fecSendRate;
	public int rtt;
	public int rcvLinkLossRate;
	public int rcvRestore;
	public int rcvResend;
	public int playDelay;
	public int playStuckTime;

	public int fecCodeRate;
	public int resendCoderate;
	public int recvAllCodeRate;
	public int recvVideoCodeRate;
	public int playPktLossRate;
	public int playFrameLossRate;
	public int recvFecCodeRate;
	
	public int configVideoCodeRate;
	public int configFrameRate;
	public int captureRate;
	public int frameRate;
	
	public int playFrames;
	public int lossFrames;
	public int discardFrames;
	
	/**
	 * Writes 25 pairs, 150 bytes in all, in the buffer's current byte order, and advances its
	 * position. A buffer with fewer than SIZE bytes remaining throws BufferOverflowException. The
	 * tags do not follow numeric order, so the byte layout depends on the exact order of these
	 * statements. The same buffer is returned for chaining.
	 */
	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putShort((short) 0x55);
		out.putInt(rateControlIdx);
		out.putShort((short) 0x56);
		out.putInt(sendCodeRate);
		out.putShort((short) 0x57);
		out.putInt(videoCodeRate);
		out.putShort((short) 0x58);
		out.putInt(resendRate);
		out.putShort((short) 0x48);
		out.putInt(fecSendRate);
		out.putShort((short) 0x49);
		out.putInt(rtt);
		out.putShort((short) 0x4a);
		out.putInt(rcvLinkLossRate);
		out.putShort((short) 0x4b);
		out.putInt(rcvRestore);
		out.putShort((short) 0x4c);
		out.putInt(rcvResend);
		out.putShort((short) 0x4d);
		out.putInt(playDelay);
		out.putShort((short) 0x4e);
		out.putInt(playStuckTime);

		out.putShort((short) 0x4f);
		out.putInt(fecCodeRate);
		out.putShort((short) 0x50);
		out.putInt(resendCoderate);
		out.putShort((short) 0x51);
		out.putInt(recvAllCodeRate);
		out.putShort((short) 0x52);
		out.putInt(recvVideoCodeRate);
		out.putShort((short) 0x53);
		out.putInt(playPktLossRate);
		out.putShort((short) 0x54);
		out.putInt(playFrameLossRate);

		out.putShort((short) 0x5a);
		out.putInt(configVideoCodeRate);
		out.putShort((short) 0x5b);
		out.putInt(configFrameRate);
		out.putShort((short) 0x5d);
		out.putInt(recvFecCodeRate);
		
		out.putShort((short) 0x5c);
		out.putInt(captureRate);
		out.putShort((short) 0x59);
		out.putInt(frameRate);

		// The three frame figures come from the interval's play, loss and discard counts computed
		// in RateControl.
		out.putShort((short) 0x14);
		out.putInt(playFrames);
		out.putShort((short) 0x15);
		out.putInt(lossFrames);
		out.putShort((short) 0x16);
		out.putInt(discardFrames);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {

	}

	/**
	 * Fixed at SIZE to match the 25 pairs marshall writes, so adding a field means changing both.
	 */
	@Override
	public int size() {
		return SIZE;
	}

	/**
	 * Prints only a subset of the fields, spread over four lines.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		String s = "[RateControlStat]";
		sb.append(s).append(" rateControlIndex=").append(rateControlIdx)
				.append(",").append("sendCodeRate=").append(sendCodeRate)
				.append(",").append("videoCodeRate=").append(videoCodeRate);
		s = "resendRate=" + resendRate + ", fecSendRate=" + fecSendRate
				+ ", rtt=" + rtt + "," + "rcvLinkLossRate=" + rcvLinkLossRate
				+ "," + "rcvRestore=" + rcvRestore;
		sb.append("\n").append(s);

		s = "rcvResend=" + rcvResend + ", playDelay=" + playDelay
				+ ", playStuckTime=" + playStuckTime;
		sb.append("\n").append(s);

		s = "configFrameRate=" + configFrameRate + "," + "captureRate="
				+ captureRate + "," + "frameRate=" + frameRate + ","
				+ "configVideoCodeRate=" + configVideoCodeRate+","+"recvFecCodeRate="+recvFecCodeRate;
		sb.append("\n").append(s);
		return sb.toString();
	}
}
