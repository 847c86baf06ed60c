/*
 * Envelope for media transmission: a 10-byte little-endian header with uri PMediaTransmission,
 * then sid, src and dst, then a Marshallable payload. marshall writes it from position zero and
 * flips the buffer. unmarshall reads the same fields from the start.
 */
package com.lorlator.mobile.video.protocol;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PMediaTransmissionData {

    /**
     * 10 header bytes plus three 4-byte ints.
     */
    public static final int SIZE = 22;
    public static final int BROAD_CAST_DEST_UID = -1;

    public int sid;
    
    public int src;
    public int dst;
    
    public ByteBuffer marshall(ByteBuffer bb, Marshallable data) {

        ((Buffer) bb).clear();
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The length covers envelope and payload, so a 12-byte payload gives 34.
        bb.putInt(SIZE + data.size());
        bb.putInt(IVProtoDataHandler.PMediaTransmission);
        bb.putShort(IVProtoDataHandler.RES_SUCCESS);

        bb.putInt(sid);
        bb.putInt(src);
        bb.putInt(dst);
        
        data.marshall(bb);
        
        ((Buffer) bb).flip();
        return bb;
    }
    
    /**
     * Rewinds the buffer and leaves the position at 22, where the payload begins. Reading uses the
     * buffer's current byte order.
     */
    public static PMediaTransmissionData unmarshall(ByteBuffer bb) {
        PMediaTransmissionData mtd = new PMediaTransmissionData();
        ((Buffer) bb).rewind();
        bb.getInt();    //length
        bb.getInt();    //uri
        bb.getShort();  //res
        
        mtd.sid = bb.getInt();
        mtd.src = bb.getInt();
        mtd.dst = bb.getInt();
        
        return mtd;
    }
}
