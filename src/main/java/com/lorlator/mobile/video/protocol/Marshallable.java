/*
 * Contract for bodies that report their encoded size, write themselves into a buffer and read
 * themselves back.
 */
package com.lorlator.mobile.video.protocol;

import java.nio.ByteBuffer;

public interface Marshallable {
        
        public int size();
        public ByteBuffer marshall(ByteBuffer bb);
        public void unmarshall(ByteBuffer bb) throws InvalidProtocolData;
}
