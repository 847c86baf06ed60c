/*
 * Encodes and decodes the 22-byte acknowledgement of a try-punch message, which carries uid, seq
 * and peerUid after a 10-byte little-endian header with uri PP2pTryPunchAck. The field order in
 * marshal and unmarshal must match, since only the position separates the fields.
 */
package com.lorlator.mobile.video.p2p;

import com.lorlator.mobile.video.protocol.IVProtoDataHandler;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PTryPunchAck {
    
    public static final int PKT_SIZE = 22;
    
    public int uid;
    public int seq;
    public int peerUid;
    
    public PTryPunchAck() {
        
    }

    public ByteBuffer marshal(ByteBuffer out) {
        // A too-small buffer gives null. Otherwise the same buffer object is returned, flipped so
        // that positions 0 to 22 hold the packet.
        if (out.limit() < PKT_SIZE) {
            return null;
        }
        
        ((Buffer) out).clear();
        out.order(ByteOrder.LITTLE_ENDIAN);
        
        out.putInt(PKT_SIZE);
        out.putInt(IVProtoDataHandler.PP2pTryPunchAck);
        out.putShort(IVProtoDataHandler.RES_SUCCESS);
        
        out.putInt(uid);
        out.putInt(seq);
        out.putInt(peerUid);
        
        ((Buffer) out).flip();
        
        return out;
    }
    
    public static PTryPunchAck unmarshal(ByteBuffer in) {
        PTryPunchAck msg = new PTryPunchAck();
        
        // Reading starts at HEAD_LEN whatever the buffer's current position is.
        in.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) in).position(IVProtoDataHandler.HEAD_LEN);
        
        msg.uid = in.getInt();
        msg.seq = in.getInt();
        msg.peerUid = in.getInt();
        
        return msg;
    }
}
