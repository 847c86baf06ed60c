/*
 * Packet-count notice carrying a uid and a generic Marshallable stats block, written after a
 * header with uri PNotifyVideoPkgNum.
 */
package com.lorlator.mobile.video.protocol;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PNotifyVideoPkgNum<T extends Marshallable> {  
    public int uid;
    public T stats;
    
    public int size() {
        // HEAD_LEN plus the uid and count ints, so a 60-byte stats block gives 78.
        return stats.size() + IVProtoDataHandler.HEAD_LEN + 8;
    }
    
    public ByteBuffer marshall(ByteBuffer bb) {
        int totalSize = size();
        // Returns null when capacity is short; clear() then makes the full capacity writable.
        if (bb.capacity() < totalSize) {
            return null;
        }
        
        ((Buffer) bb).clear();
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(totalSize);
        bb.putInt(IVProtoDataHandler.PNotifyVideoPkgNum);
        bb.putShort(IVProtoDataHandler.RES_SUCCESS);
        
        bb.putInt(uid);
        // The count is the stats size divided by 6 bytes per pair, giving 10 for a 60-byte block.
        bb.putInt(stats.size()/6/*bytesPerPair*/);
        stats.marshall(bb);
        
        ((Buffer) bb).flip();
        return bb;
    }
}
