/*
 * Writes local and peer network type, CPU and memory figures as four key/int records, 4 × (2 + 4)
 * = 24 bytes, matching SIZE; unmarshall reads nothing.
 */
package com.lorlator.mobile.video.stat;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;

public class MiscStat implements Marshallable {
	public static final int SIZE = 24;
	
	/**
	 * Both network types default to 5 until set, and that 5 is written as is.
	 */
	public int netType = 5;
	public int peerNetType = 5;
	public int processCpu;
	public int processMem;

	@Override
	public int size() {
		return SIZE;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putShort(MSStatKeys.NETWORK_TYPE);	bb.putInt(netType);
		bb.putShort(MSStatKeys.PEER_NET_TYPE);	bb.putInt(peerNetType);
		bb.putShort(MSStatKeys.CPU_PEAK_USAGE);	bb.putInt(processCpu);
		bb.putShort(MSStatKeys.MEM_USAGE);		bb.putInt(processMem);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) {
	}

	@Override
	public String toString(){
		return "[MiscStat] netType=" + netType + ", processCpu=" + processCpu
				+ ", processMem=" + processMem;
	}

}
