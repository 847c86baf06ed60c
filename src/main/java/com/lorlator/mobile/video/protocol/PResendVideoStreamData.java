/*
 * Builds a standalone 20-byte little-endian resend request. After a 10-byte header come from, a
 * 16-bit seq and the stamp. After flip, the header gets the real size (20) at offset 0 and fixed
 * values at offsets 4 and 8.
 */
package com.lorlator.mobile.video.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PResendVideoStreamData {
    public static final int PKT_SIZE = 20;

    public int from;
    public int seq;
    public int stampc;

    public ByteBuffer marshall() {
        ByteBuffer bf = ByteBuffer.allocateDirect(PKT_SIZE);
        bf.order(ByteOrder.LITTLE_ENDIAN);
        bf.putInt(0);
        bf.putInt(0);
        bf.putShort((short)0);
        bf.putInt(this.from);

        bf.putShort((short)this.seq);
        bf.putInt(this.stampc);
        bf.flip();
        bf.putInt(0, bf.limit());
        bf.putInt(4, 2571266);
        bf.putShort(8, (short)200);

        return bf;
    }
}
