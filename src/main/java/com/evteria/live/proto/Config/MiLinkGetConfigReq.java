/*
 * Immutable protobuf request message built on the Wire runtime, carrying one optional unsigned
 * 64-bit timeStamp under tag 1. Builder sets the value, and MiLinkGetConfigReqAdapter encodes it
 * and decodes it while keeping any unknown tags. toByteArray serialises through the shared
 * ADAPTER, and a null timeStamp produces no bytes for the field.
 */
package com.evteria.live.proto.Config;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MiLinkGetConfigReq extends Message<MiLinkGetConfigReq, MiLinkGetConfigReq.Builder> {
    public static final ProtoAdapter<MiLinkGetConfigReq> ADAPTER = new MiLinkGetConfigReqAdapter();
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * UINT64 is held in a signed Long, so unsigned values above Long.MAX_VALUE appear negative;
     * null means the field is absent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timeStamp;

    public static final class Builder extends Message.Builder<MiLinkGetConfigReq, Builder> {
        public Long timeStamp;

        public Builder setTimeStamp(Long timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public MiLinkGetConfigReq build() {
            return new MiLinkGetConfigReq(this.timeStamp, super.buildUnknownFields());
        }
    }

    private static final class MiLinkGetConfigReqAdapter extends ProtoAdapter<MiLinkGetConfigReq> {
        public MiLinkGetConfigReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MiLinkGetConfigReq.class);
        }

        public int encodedSize(MiLinkGetConfigReq value) {
            // Must equal the bytes encode writes, because it becomes the length prefix when this
            // message is nested; a null timeStamp adds 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.timeStamp) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MiLinkGetConfigReq value) throws IOException {
            // Writes tag 1 only when timeStamp is non-null, then appends the unknown-field bytes
            // unchanged.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.timeStamp);
            writer.writeBytes(value.unknownFields());
        }

        public MiLinkGetConfigReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token returned here must be passed back to reader.endMessage(token) after the loop, which
            // ends the nested read.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, the last value read replaces earlier
                        // ones.
                        builder.setTimeStamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Other tags are decoded raw by their peeked wire encoding and kept so
                        // re-encoding reproduces them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Drops unknown fields but keeps timeStamp, which is not marked as redacted.
         */
        public MiLinkGetConfigReq redact(MiLinkGetConfigReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public MiLinkGetConfigReq(Long timeStamp) {
        this(timeStamp, ByteString.EMPTY);
    }

    public MiLinkGetConfigReq(Long timeStamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.timeStamp = timeStamp;
    }

    /**
     * Copies timeStamp and the unknown-field bytes, so build() on the result gives an equal
     * message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.timeStamp = this.timeStamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiLinkGetConfigReq)) {
            return false;
        }
        MiLinkGetConfigReq o = (MiLinkGetConfigReq) other;
        // Null equals null, but a null timeStamp is not equal to 0, and the unknown bytes must
        // match too.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.timeStamp, o.timeStamp)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Example: with unknown-field hash U and timeStamp 5, the result is U*37 + 5; it is
        // cached, and a result of 0 is recomputed on each call.
        int result = unknownFields().hashCode() * 37;
        int hashCode2 = this.timeStamp != null ? this.timeStamp.hashCode() : 0;
        hashCode2 += result;
        this.hashCode = hashCode2;
        return hashCode2;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.timeStamp != null) {
            builder.append(", timeStamp=").append(this.timeStamp);
        }
        // The leading ", " is overwritten by the class prefix, giving for example
        // "MiLinkGetConfigReq{timeStamp=5}", or "MiLinkGetConfigReq{}" when timeStamp is null.
        return builder.replace(0, 2, "MiLinkGetConfigReq{").append('}').toString();
    }

    /**
     * Encodes the whole message, unknown fields included, into a new byte array through ADAPTER.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
