/*
 * Holds call traffic and timing totals and writes them as five records, each a two-byte MSStatKeys
 * key followed by a four-byte int; unmarshall reads nothing.
 */
package com.lorlator.mobile.video.stat;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;

public class CallStat implements Marshallable {
	/**
	 * Five records of 2 + 4 bytes give 30, so this must stay in step with marshall.
	 */
	public static final int SIZE = 30;
	
	public int sendBytes;
	public int recvBytes;
	public int callTime;
	public int connectTime;
	public int p2pLastTime;

	@Override
	public int size() {
		return SIZE;
	}

	/**
	 * Advances the buffer 30 bytes from its position; if fewer bytes remain, it throws
	 * BufferOverflowException.
	 */
	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putShort(MSStatKeys.TOTAL_SEND_TRAFFIC);	bb.putInt(sendBytes);
		bb.putShort(MSStatKeys.TOTAL_RECV_TRAFFIC);	bb.putInt(recvBytes);
		bb.putShort(MSStatKeys.TOTAL_CALL_TIME);	bb.putInt(callTime);
		bb.putShort(MSStatKeys.CALL_ESTABLISH_TIME);bb.putInt(connectTime);
		bb.putShort(MSStatKeys.P2P_TIME); bb.putInt(p2pLastTime);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) {
	}
	
	@Override
	public String toString(){
		return "[CallStat] sendBytes=" + sendBytes + ", recvBytes=" + recvBytes
				+ ", callTime=" + callTime + ", connectTime=" + connectTime
				+ ", p2pLastTime=" + p2pLastTime;
	}

}
