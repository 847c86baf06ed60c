/*
 * Encodes a 10-byte ack of length, type 3 and a short 200; decoding only skips those 10 bytes
 * after forcing the buffer little-endian.
 */
package com.lorlator.mobile.video.protocol.p2p;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PeerExchangeInfoAck implements Marshallable {

	public static final int SIZE = 10;
	@Override
	public int size() {
		return SIZE;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(SIZE);
		buffer.putInt(3);

		buffer.putShort((short) 200);	
		
		return buffer;
	}

	@Override
	public void unmarshall(ByteBuffer buffer) {
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) buffer).position(buffer.position() + 4 + 4 + 2);
	}

}
