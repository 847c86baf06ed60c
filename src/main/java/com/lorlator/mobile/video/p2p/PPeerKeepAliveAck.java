/*
 * Encodes and decodes a fixed 22-byte keep-alive acknowledgement. The message is a 10-byte
 * little-endian header (length, uri PP2pKeepAliveAck, result) followed by three ints. marshal
 * fills a caller-supplied buffer from the public fields and flips it for reading. unmarshal skips
 * the header and reads the fields back in the same order.
 */
package com.lorlator.mobile.video.p2p;

import com.lorlator.mobile.video.protocol.IVProtoDataHandler;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PPeerKeepAliveAck {
    
    /**
     * 10 header bytes plus three 4-byte ints: 10 + 12 = 22.
     */
    public static final int PKT_SIZE = 22;
    
    public int peerUid;
    public int timestamp;
    public int peerRtt;
    
    public PPeerKeepAliveAck() {
        
    }

    public ByteBuffer marshal(ByteBuffer out) {
        // A buffer whose limit is below 22 gets null and is not written; otherwise clear() resets
        // position and limit before writing.
        if (out.limit() < PKT_SIZE) {
            return null;
        }
        
        ((Buffer) out).clear();
        out.order(ByteOrder.LITTLE_ENDIAN);
        
        out.putInt(PKT_SIZE);
        out.putInt(IVProtoDataHandler.PP2pKeepAliveAck);
        out.putShort(IVProtoDataHandler.RES_SUCCESS);
        
        out.putInt(peerUid);
        out.putInt(timestamp);
        out.putInt(peerRtt);
        
        ((Buffer) out).flip();
        
        return out;
    }
    
    public static PPeerKeepAliveAck unmarshal(ByteBuffer in) {
        PPeerKeepAliveAck msg = new PPeerKeepAliveAck();
        
        // This sets the byte order on the caller's buffer and moves its position past the header
        // without reading it. The position is left just after peerRtt.
        in.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) in).position(IVProtoDataHandler.HEAD_LEN);
        
        msg.peerUid = in.getInt();
        msg.timestamp = in.getInt();
        msg.peerRtt = in.getInt();
        
        return msg;
    }
}
