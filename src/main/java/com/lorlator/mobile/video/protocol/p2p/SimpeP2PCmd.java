/*
 * Carries a bare 4-byte int command code with no payload, written and read in the buffer's current
 * byte order.
 */
package com.lorlator.mobile.video.protocol.p2p;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;

/**
 * | cmd(4 bytes int) |
 */
public class SimpeP2PCmd implements Marshallable {

	public int cmd;
	public final static int SIZE = 4;
	
	@Override
	public int size() {
		return SIZE;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(cmd);
		return buffer;
	}

	@Override
	public void unmarshall(ByteBuffer buffer) {
		cmd = buffer.getInt();
	}

}
