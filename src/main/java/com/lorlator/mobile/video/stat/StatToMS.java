/*
 * Bundles several Marshallable stats into one message. addStat appends them in order, size adds a
 * fixed 6-byte header to their sizes, and marshall writes that header and then each stat in
 * insertion order.
 */
package com.lorlator.mobile.video.stat;

import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class StatToMS implements Marshallable {
    private ArrayList<Marshallable> mStats = new ArrayList<Marshallable>();
    
    public void clear() {
        mStats.clear();
    }
    
    public void addStat(Marshallable stat) {
        mStats.add(stat);
    }
    
    @Override
    public int size() {
        // 2 + 4 matches the putShort and putInt that marshall writes first; the total is right
        // only if each stat's size equals what it writes.
        int size = 2 + 4;
        for (Marshallable stat: mStats) {
            size += stat.size();
        }
        return size;
    }
    
    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putShort((short) 99);
        bb.putInt(0x00010001);
        
        for (Marshallable stat: mStats) {
            stat.marshall(bb);
        }

        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) {
        
    }
}
