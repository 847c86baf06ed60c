package com.lorlator.mobile.video.protocol.p2p;

import com.lorlator.mobile.video.protocol.InvalidProtocolData;
import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;

/**
 * | cmd(4 bytes int) | payload(size bytes Marshallable) |
 */
public class PayloadP2PCmd <T extends Marshallable> implements Marshallable{

	/**
	 * Written before the payload; unmarshall needs payload set beforehand, since it is filled in
	 * place.
	 */
	public int cmd;
	public T payload;
	private final static int SIZE = 4;
	
	@Override
	public int size() {
		return payload.size() + SIZE;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(cmd);
		payload.marshall(buffer);
		return buffer;
	}

	/**
	 * An InvalidProtocolData from the payload is passed on to the caller, so a partly filled
	 * payload does not come back as if it were complete.
	 */
	@Override
	public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		cmd = buffer.getInt();
		payload.unmarshall(buffer);
	}

}
