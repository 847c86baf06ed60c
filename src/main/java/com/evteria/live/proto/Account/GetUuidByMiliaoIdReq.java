/*
 * Defines an immutable Wire protobuf message whose one field, mid, is a required unsigned 64-bit
 * value under tag 1. Instances come from the constructors or the Builder, and the Builder's build
 * rejects a missing mid. The shared ADAPTER writes instances out for toByteArray and reads them
 * back by filling a Builder tag by tag. Tags the adapter does not know are kept as unknown fields,
 * so they survive a decode and re-encode and count in equals and hashCode, while redact drops
 * them.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetUuidByMiliaoIdReq extends Message<GetUuidByMiliaoIdReq, GetUuidByMiliaoIdReq.Builder> {
    /**
     * Created during class initialization, so it already exists when each constructor hands it to
     * the Message superclass.
     */
    public static final ProtoAdapter<GetUuidByMiliaoIdReq> ADAPTER = new MessageAdapter();

    public static final Long DEFAULT_MID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long mid;

    public GetUuidByMiliaoIdReq(Long mid) {
        this(mid, ByteString.EMPTY);
    }

    public GetUuidByMiliaoIdReq(Long mid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.mid = mid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mid = mid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetUuidByMiliaoIdReq)) return false;
        GetUuidByMiliaoIdReq o = (GetUuidByMiliaoIdReq) other;
        // Unknown fields are compared too, so two requests with the same mid but different extra
        // bytes are not equal; mid is dereferenced directly, relying on build having rejected
        // null.
        return unknownFields().equals(o.unknownFields())
                && mid.equals(o.mid);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed;
        // for unknown-field hash h and mid 5 it is h*37 + 5.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + mid.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", mid=").append(mid);
        // The builder holds ", mid=5" at this point; replacing its first two characters gives
        // "GetUuidByMiliaoIdReq{mid=5}".
        return builder.replace(0, 2, "GetUuidByMiliaoIdReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetUuidByMiliaoIdReq, Builder> {
        public Long mid;

        public Builder setMid(Long mid) {
            this.mid = mid;
            return this;
        }

        @Override
        public GetUuidByMiliaoIdReq build() {
            if (mid == null) {
                // Decoding also ends in build, so bytes without tag 1 fail here as well.
                throw Internal.missingRequiredFields(mid, "mid");
            }
            return new GetUuidByMiliaoIdReq(mid, super.buildUnknownFields());
        }
    }

    private static final class MessageAdapter extends ProtoAdapter<GetUuidByMiliaoIdReq> {
        MessageAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetUuidByMiliaoIdReq.class);
        }

        @Override
        public int encodedSize(GetUuidByMiliaoIdReq value) {
            // For mid 5 this is one key byte for tag 1 plus one varint byte, 2 bytes, plus the
            // kept unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.mid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUuidByMiliaoIdReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.mid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUuidByMiliaoIdReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, each setMid overwrites the previous
                        // value, so the last one wins.
                        builder.setMid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default: {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The encoding is peeked first so the matching raw adapter can read the
                        // value, which is then stored with its tag for re-encoding.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetUuidByMiliaoIdReq redact(GetUuidByMiliaoIdReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
