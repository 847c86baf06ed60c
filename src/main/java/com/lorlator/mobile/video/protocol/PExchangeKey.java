/*
 * Key-exchange request body, written as two byte arrays with short length prefixes: publicKey
 * first, then e. Decoding is not supported and throws.
 */
package com.lorlator.mobile.video.protocol;

import java.nio.ByteBuffer;

public class PExchangeKey implements Marshallable {
    public int uri;
    public byte[] e;
    public byte[] publicKey;

    public PExchangeKey() {
    }

    public PExchangeKey(int peerUri, byte[] extented, byte[] rsa_n) {
        e = extented;
        publicKey = rsa_n;
        uri = peerUri;
    }

    @Override
    public int size() {
        // A 2-byte prefix for each of the two arrays plus their lengths, so both arrays must be
        // non-null.
        return 4 + e.length + publicKey.length;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putShort((short) publicKey.length);
        out.put(publicKey);
        
        out.putShort((short) e.length);
        out.put(e);
        
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
