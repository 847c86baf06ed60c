/*
 * Parses the server's forward of the peer's punch request, reading the peer's LAN and public
 * address and port.
 */
package com.lorlator.mobile.video.p2p;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PP2pPunchReqForward {
	public static final int PKT_SIZE = 34;

	public int sid;

	public int from_id;
	public int to_id;

	public int local_ip;
	public short local_port;
	public int public_ip;
	public short public_port;

    /**
     * read data from bb in specific order
     */
    public static PP2pPunchReqForward unmarshal(ByteBuffer bb) {
    	PP2pPunchReqForward msg = new PP2pPunchReqForward();
    	
		bb.order(ByteOrder.LITTLE_ENDIAN);
		// Skips the 10-byte header (length, uri, 2-byte field) used by the other messages; 10 +
		// 5*4 + 2*2 = 34 = PKT_SIZE.
		bb.position(10);
		msg.sid = bb.getInt();
		msg.from_id = bb.getInt();
		msg.to_id = bb.getInt();
		msg.local_ip = bb.getInt();
		msg.local_port = bb.getShort();
		msg.public_ip = bb.getInt();
		msg.public_port = bb.getShort();

        return msg;
    }
}
