/*
 * Defines an immutable Wire protobuf message with three optional fields: two unsigned 64-bit
 * numbers under tags 1 and 2 and a boolean under tag 3. Any unrecognised fields are kept as raw
 * bytes. Instances come from the Builder or the constructors, are serialised by the nested adapter
 * through toByteArray, and are read back by the adapter's decode, which fills a Builder tag by tag
 * and then builds. A null field means unset: it is left out of the encoding, two nulls compare as
 * equal, and toString omits it.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SyncGroupThreadsRequest extends Message<SyncGroupThreadsRequest, SyncGroupThreadsRequest.Builder> {
    public static final ProtoAdapter<SyncGroupThreadsRequest> ADAPTER = new ProtoAdapter_SyncGroupThreadsRequest();
    public static final Boolean DEFAULT_RESYNC = Boolean.FALSE;
    public static final Long DEFAULT_FROM = Long.valueOf(0);
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0);
    private static final long serialVersionUID = 0;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean resync;

    /**
     * A uint64 is read into a signed Long, so wire values above 2^63 - 1 come out negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;

    public SyncGroupThreadsRequest(Long from, Long timestamp, Boolean resync) {
        this(from, timestamp, resync, ByteString.EMPTY);
    }

    /**
     * Keeps unknownFields so that tags this class does not know survive a decode and are written
     * back out on encode.
     */
    public SyncGroupThreadsRequest(Long from, Long timestamp, Boolean resync, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.timestamp = timestamp;
        this.resync = resync;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        builder.timestamp = this.timestamp;
        builder.resync = this.resync;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncGroupThreadsRequest)) {
            return false;
        }
        SyncGroupThreadsRequest o = (SyncGroupThreadsRequest) other;
        // Unknown field bytes take part in equality, so two messages with the same from, timestamp
        // and resync but different extra tags are not equal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.from, o.from) || !Internal.equals(this.timestamp, o.timestamp) || !Internal.equals(this.resync, o.resync)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class's hashCode field, with 0 meaning not yet computed,
        // so a message whose real hash is 0 is recomputed on every call. Example: unknown hash u,
        // from=5, timestamp=null and resync=true give ((u*37+5)*37+0)*37+1231.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.from != null ? this.from.hashCode() : 0);
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            result = result * 37 + (this.resync != null ? this.resync.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.from != null) {
            builder.append(", from=").append(this.from);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=").append(this.timestamp);
        }
        if (this.resync != null) {
            builder.append(", resync=").append(this.resync);
        }
        // Each set field was appended with a leading ", ", and replacing the first two characters
        // swaps that separator for the class prefix. For example, from=7 and resync=false give
        // SyncGroupThreadsRequest{from=7, resync=false}. With no field set the result is
        // SyncGroupThreadsRequest{}.
        return builder.replace(0, 2, "SyncGroupThreadsRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_SyncGroupThreadsRequest extends ProtoAdapter<SyncGroupThreadsRequest> {
        public ProtoAdapter_SyncGroupThreadsRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncGroupThreadsRequest.class);
        }

        @Override
        public int encodedSize(SyncGroupThreadsRequest value) {
            // Sums one key plus value per set field, and null fields add nothing. Example: from=1,
            // timestamp=300 and resync=true give 2 + 3 + 2 = 7 bytes, since 300 needs a two-byte
            // varint, plus the raw unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.resync) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncGroupThreadsRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.resync);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncGroupThreadsRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 marks the end of this message, and endMessage must get the token
                // from beginMessage before the result is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setResync(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read by their wire type and stored raw, so a later
                        // encode writes them after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public SyncGroupThreadsRequest redact(SyncGroupThreadsRequest value) {
            // Redaction keeps all three known fields and drops only the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SyncGroupThreadsRequest, Builder> {
        public Boolean resync;

        public Long from;

        public Long timestamp;

        /**
         * Each setter returns the builder so calls can be chained; decode calls one per tag, so a
         * repeated tag leaves the last value read.
         */
        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setResync(Boolean resync) {
            this.resync = resync;
            return this;
        }

        @Override
        public SyncGroupThreadsRequest build() {
            // Null builder fields stay null in the message, meaning unset; no default is filled
            // in.
            return new SyncGroupThreadsRequest(this.from, this.timestamp, this.resync, super.buildUnknownFields());
        }
    }
}
