/*
 * Serialization proxy that holds a message's encoded bytes and class. On deserialization,
 * readResolve replaces it with the message decoded by that class's adapter, and it reports decode
 * failures as StreamCorruptedException.
 */
package com.squareup.wire;

import java.io.IOException;
import java.io.Serializable;
import java.io.StreamCorruptedException;

final class f_2<M extends Message<M, B>, B extends Message.Builder<M, B>>
        implements Serializable {
    private static final long serialVersionUID = 0L;

    private final byte[] a;
    private final Class<M> b;

    public f_2(byte[] bytes, Class<M> messageClass) {
        this.a = bytes;
        this.b = messageClass;
    }

    Object readResolve() throws StreamCorruptedException {
        ProtoAdapter protoAdapter = ProtoAdapter.get(b);
        try {
            return protoAdapter.decode(a);
        } catch (IOException e) {
            throw new StreamCorruptedException(e.getMessage());
        }
    }
}
