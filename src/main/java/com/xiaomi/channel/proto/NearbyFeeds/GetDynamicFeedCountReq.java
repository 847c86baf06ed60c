/*
 * Carries one optional UINT64 uuid as an immutable Wire request message, plus any fields it does
 * not recognise. toByteArray sends the message through the nested adapter to produce bytes, and
 * the same adapter decodes bytes back through a Builder. The Builder's build call reaches the
 * two-argument constructor. newBuilder copies uuid and the unknown fields, so a changed copy can
 * be made without touching the original.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetDynamicFeedCountReq extends Message<GetDynamicFeedCountReq, GetDynamicFeedCountReq.Builder> {
    public static final ProtoAdapter<GetDynamicFeedCountReq> ADAPTER = new ProtoAdapter_GetDynamicFeedCountReq();
    public static final Long DEFAULT_UUID = Long.valueOf(0);

    private static final long serialVersionUID = 0;
    /**
     * UINT64 is held in a signed Long, so values above Long.MAX_VALUE show up as negative numbers
     * in Java.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public GetDynamicFeedCountReq(Long uuid) {
        // Messages built this way carry no unknown fields.
        this(uuid, ByteString.EMPTY);
    }

    public GetDynamicFeedCountReq(Long uuid, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uuid = uuid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetDynamicFeedCountReq)) {
            return false;
        }
        GetDynamicFeedCountReq getDynamicFeedCountReq = (GetDynamicFeedCountReq) obj;
        // Compares the unknown fields and uuid null-safely, so two messages that both lack uuid
        // are equal when their unknown fields match.
        if (!(unknownFields().equals(getDynamicFeedCountReq.unknownFields()) && Internal.equals(this.uuid, getDynamicFeedCountReq.uuid))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Weights the unknown-field hash by 37 and adds the uuid hash. uuid 42 with unknown-field
        // hash u gives 37u + 42, because Long.hashCode of a small positive value equals the value.
        // A result of 0 is recomputed on each call.
        int hashCode = (unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // uuid is printed only when set, and the replace trims the leading comma. uuid 42 prints
        // GetDynamicFeedCountReq{uuid=42}, and an unset uuid prints GetDynamicFeedCountReq{}.
        if (this.uuid != null) {
            stringBuilder.append(", uuid=").append(this.uuid);
        }
        stringBuilder.replace(0, 2, "GetDynamicFeedCountReq{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Writes tag 1 only when uuid is non-null, followed by the stored unknown bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetDynamicFeedCountReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetDynamicFeedCountReq build() {
            return new GetDynamicFeedCountReq(this.uuid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetDynamicFeedCountReq extends ProtoAdapter<GetDynamicFeedCountReq> {
        public ProtoAdapter_GetDynamicFeedCountReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetDynamicFeedCountReq.class);
        }

        @Override
        public int encodedSize(GetDynamicFeedCountReq getDynamicFeedCountReq) {
            // A null uuid adds 0 bytes, leaving only the size of the unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getDynamicFeedCountReq.uuid) + getDynamicFeedCountReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetDynamicFeedCountReq getDynamicFeedCountReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getDynamicFeedCountReq.uuid);
            writer.writeBytes(getDynamicFeedCountReq.unknownFields());
        }

        @Override
        public GetDynamicFeedCountReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes and ends the loop.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // If tag 1 repeats, the last uuid read wins.
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Other tags are read raw by wire encoding and kept so they survive
                            // re-encoding.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetDynamicFeedCountReq redact(GetDynamicFeedCountReq getDynamicFeedCountReq) {
            // Only the unknown fields are cleared; uuid is kept.
            Builder newBuilder = getDynamicFeedCountReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
