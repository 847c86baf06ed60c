/*
 * Encodes a 10-byte header of length, type 4 and a short 200; unmarshall reads nothing and leaves
 * the buffer position unchanged.
 */
package com.lorlator.mobile.video.protocol.p2p;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;

public class PeerP2pCloseCmd implements Marshallable {

	public static final int SIZE = 10;
	@Override
	public int size() {
		return SIZE;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(SIZE);
		buffer.putInt(4);

		buffer.putShort((short) 200);	
		
		return buffer;
	}

	@Override
	public void unmarshall(ByteBuffer buffer) {
	}

}
