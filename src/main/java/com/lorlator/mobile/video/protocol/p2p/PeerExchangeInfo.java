/*
 * Builds a 14-byte exchange-info message: a 4-byte length, type 2, a short 200 and a flag bitmask.
 * Decoding skips the first 10 bytes and keeps only the flag.
 */
package com.lorlator.mobile.video.protocol.p2p;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PeerExchangeInfo implements Marshallable {
	
	private int flag = 0;
	public static final int kEnableAutoFlesh = 1;
	
	public void setEnableAutoFlesh() {
		flag |= kEnableAutoFlesh;
	}
	
	public boolean isAutoFleshEnabled() {
		return (flag & kEnableAutoFlesh) != 0;
	}

	public static final int SIZE = 14;
	@Override
	public int size() {
		return SIZE;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(SIZE);
		buffer.putInt(2);

		buffer.putShort((short) 200);	
		buffer.putInt(flag);
		return buffer;
	}

	/**
	 * Switches the caller's buffer to little-endian for this read and all later ones, while
	 * marshall writes in whatever order the buffer already has.
	 */
	@Override
	public void unmarshall(ByteBuffer buffer) {
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) buffer).position(buffer.position() + 4 + 4 + 2);
		flag = buffer.getInt();
	}

}
