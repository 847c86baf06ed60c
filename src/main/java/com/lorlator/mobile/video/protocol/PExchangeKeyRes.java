/*
 * Response to key exchange whose body is a single encrypted session key with a short length
 * prefix, decoded by unmarshall. uri defaults to PExchangeKeyLBSResURI from IProtoHelper.
 */
package com.lorlator.mobile.video.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class PExchangeKeyRes implements Marshallable {
    public int uri;
    public byte[] encSessionKey;

    public PExchangeKeyRes() {
        uri = IProtoHelper.PExchangeKeyLBSResURI;
        encSessionKey = null;
    }

    @Override
    public int size() {
        // A null key counts as 0 bytes; otherwise 2 for the prefix plus the key length.
        return encSessionKey == null? 0: 2+encSessionKey.length;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            short encSessionKeyLen = in.getShort();
            if (encSessionKeyLen < 0 || encSessionKeyLen > InvalidProtocolData.MAX_PROTO_STR_LEN) {
                throw new InvalidProtocolData(InvalidProtocolData.ERROR_LEN);
            }
            // A zero length gives an empty array rather than null. Too few bytes raise an
            // underflow, which is rewrapped as InvalidProtocolData.
            encSessionKey = new byte[encSessionKeyLen];
            in.get(encSessionKey, 0, encSessionKeyLen);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
