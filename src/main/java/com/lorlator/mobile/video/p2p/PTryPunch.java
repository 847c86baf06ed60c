/*
 * Builds and parses the 18-byte try-punch message: a 10-byte little-endian header with length 18,
 * uri PP2pTryPunch and result RES_SUCCESS, then uid and seq. marshal overwrites the given buffer
 * from position zero and flips it. unmarshal jumps past the header and reads uid, then seq.
 */
package com.lorlator.mobile.video.p2p;

import com.lorlator.mobile.video.protocol.IVProtoDataHandler;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PTryPunch {
    
    public static final int PKT_SIZE = 18;
    
    public int uid;
    public int seq;
    
    public PTryPunch() {
        
    }

    public ByteBuffer marshal(ByteBuffer out) {
        // Buffers whose limit is below 18 yield null and are left untouched.
        if (out.limit() < PKT_SIZE) {
            return null;
        }
        
        ((Buffer) out).clear();
        out.order(ByteOrder.LITTLE_ENDIAN);
        
        out.putInt(PKT_SIZE);
        out.putInt(IVProtoDataHandler.PP2pTryPunch);
        out.putShort(IVProtoDataHandler.RES_SUCCESS);
        
        out.putInt(uid);
        out.putInt(seq);
        
        ((Buffer) out).flip();
        
        return out;
    }
    
    public static PTryPunch unmarshal(ByteBuffer in) {
        PTryPunch msg = new PTryPunch();
        
        in.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) in).position(IVProtoDataHandler.HEAD_LEN);
        
        msg.uid = in.getInt();
        msg.seq = in.getInt();
        
        return msg;
    }
}
