/*
 * Heartbeat message of 18 little-endian bytes carrying the sender's uid and a truncated uptime
 * stamp.
 */
package com.lorlator.mobile.video.p2p;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PPeerKeepAlive {
	public static final int PKT_SIZE = 18;

	public int peerUid;
	public int timestamp;

    /**
     * put data into bb in specific order
     */
    public ByteBuffer marshal(ByteBuffer bb) {
    	if (bb.limit() < PKT_SIZE) {
    		bb = null;
    	} else {
			bb.clear();
			bb.order(ByteOrder.LITTLE_ENDIAN);
			// 4+4+2+4+4 = 18 bytes in total.
			bb.putInt(PKT_SIZE);
			bb.putInt(5377538);
			bb.putShort((short) 200);
			bb.putInt(peerUid);
			bb.putInt(timestamp);
			bb.flip();
    	}

		return bb;
    }

    /**
     * read data from bb in specific order
     */
    public static PPeerKeepAlive unmarshal(ByteBuffer bb) {
    	PPeerKeepAlive msg = new PPeerKeepAlive();
		bb.order(ByteOrder.LITTLE_ENDIAN);
		// Starts past the 10-byte header; a shorter buffer throws IllegalArgumentException here,
		// which ReadThread catches.
		bb.position(10);
		msg.peerUid = bb.getInt();
		msg.timestamp = bb.getInt(); 
		
        return msg;
    }
}
