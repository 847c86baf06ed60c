/*
 * Defines a one-field protobuf request message carrying a required unsigned 64-bit zuid, built on
 * the Wire runtime. Instances are immutable. The nested Builder collects the field and any unknown
 * tags, and build() refuses to produce a message without zuid. The static ADAPTER does the wire
 * work: encode writes tag 1 and then the retained unknown bytes, decode feeds a Builder tag by
 * tag, and toByteArray delegates to it.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class HisRoomReq extends Message<HisRoomReq, HisRoomReq.Builder> {
    /**
     * Shared codec for every instance; it is handed to the superclass constructor so the inherited
     * Message behaviour encodes through it.
     */
    public static final ProtoAdapter<HisRoomReq> ADAPTER = new ProtoAdapter_HisRoomReq();
    public static final Long DEFAULT_ZUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Tag 1 on the wire; as a uint64 it is carried in a signed Long, so wire values above
     * Long.MAX_VALUE read back as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    public HisRoomReq(Long l) {
        this(l, ByteString.EMPTY);
    }

    /**
     * The byteString holds fields read from the wire that this message does not declare, kept so
     * they survive a decode and re-encode round trip.
     */
    public HisRoomReq(Long l, ByteString byteString) {
        super(ADAPTER, byteString);
        this.zuid = l;
    }

    @Override
    public Builder newBuilder() {
        // Copies the field and the unknown bytes, so a copy built from this builder re-encodes the
        // same extra data.
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HisRoomReq)) {
            return false;
        }
        HisRoomReq hisRoomReq = (HisRoomReq) obj;
        if (unknownFields().equals(hisRoomReq.unknownFields()) && this.zuid.equals(hisRoomReq.zuid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; the
        // value is unknownFields().hashCode() * 37 + zuid.hashCode().
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + this.zuid.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each field is written with a leading ", " whose first two characters are then replaced
        // by the class prefix, so zuid 5 gives HisRoomReq{zuid=5}.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", zuid=");
        stringBuilder.append(this.zuid);
        stringBuilder.replace(0, 2, "HisRoomReq{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_HisRoomReq extends ProtoAdapter<HisRoomReq> {
        public ProtoAdapter_HisRoomReq() {
            super(FieldEncoding.LENGTH_DELIMITED, HisRoomReq.class);
        }

        @Override
        public int encodedSize(HisRoomReq hisRoomReq) {
            // Must equal exactly what encode writes: tag and varint for zuid plus the raw length
            // of the unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, hisRoomReq.zuid) + hisRoomReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HisRoomReq hisRoomReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, hisRoomReq.zuid);
            writer.writeBytes(hisRoomReq.unknownFields());
        }

        @Override
        public HisRoomReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs to close this message's bounds;
            // nextTag returns -1 once those bounds are reached.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    if (tag != 1) {
                        // Unrecognised tags are read with their own wire encoding and stored as
                        // unknown fields instead of being dropped.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public HisRoomReq redact(HisRoomReq hisRoomReq) {
            // Produces a copy with unknown fields stripped while zuid is kept unchanged.
            Builder newBuilder = hisRoomReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<HisRoomReq, Builder> {
        public Long zuid;

        public Builder setZuid(Long l) {
            this.zuid = l;
            return this;
        }

        @Override
        public HisRoomReq build() {
            if (this.zuid != null) {
                return new HisRoomReq(this.zuid, super.buildUnknownFields());
            }
            // A missing zuid throws an IllegalStateException naming the field, so decoding bytes
            // that lack tag 1 fails here.
            throw Internal.missingRequiredFields(this.zuid, "zuid");
        }
    }
}
