/*
 * Builds the 28-byte little-endian request a side sends to the rendezvous server, carrying its ids
 * and its LAN address and port.
 */
package com.lorlator.mobile.video.p2p;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PP2pPunchReq {
	public static final int PKT_SIZE = 28;

	public int from_id;
	public int to_id;
	public int local_ip;
	public short local_port;

	public int sid;

    /**
     * put data into bb in specific order
     */
    public ByteBuffer marshal(ByteBuffer bb) {
    	// A buffer whose limit is below 28 yields null instead of throwing.
    	if (bb.limit() < PKT_SIZE)
    		bb = null;
    	else{
    		bb.clear();
    		bb.order(ByteOrder.LITTLE_ENDIAN);
    		// Layout: 4-byte length, 4-byte uri, 2-byte field, then sid, from_id, to_id and
    		// local_ip, then a 2-byte port: 4+4+2+16+2 = 28.
    		bb.putInt(PKT_SIZE);
    		bb.putInt(5376514);
    		bb.putShort((short) 200);
    		bb.putInt(sid);
    		bb.putInt(from_id);
    		bb.putInt(to_id);
    		bb.putInt(local_ip);
    		bb.putShort(local_port);
    		// Leaves position 0 and limit 28, ready for send.
    		bb.flip();
    	}
        return bb;
    }
}
