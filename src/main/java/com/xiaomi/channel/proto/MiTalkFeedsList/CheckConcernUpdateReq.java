/*
 * Request message carrying one unsigned 64-bit uuid (tag 1), encoded and decoded through the Wire
 * library. Builder gathers the value, and build passes it to the constructor together with any
 * collected unknown fields. The nested adapter reads tags until the message ends and keeps
 * unrecognised ones, so encode writes them back after uuid.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class CheckConcernUpdateReq extends Message<CheckConcernUpdateReq, CheckConcernUpdateReq.Builder> {
    public static final ProtoAdapter<CheckConcernUpdateReq> ADAPTER = new ProtoAdapter_CheckConcernUpdateReq();
    /**
     * Declared default for uuid; nothing in this class substitutes it for a null uuid.
     */
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * UINT64 is held in a signed Long, so values above Long.MAX_VALUE appear negative in Java
     * while their bits stay the same on the wire.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid;

    public CheckConcernUpdateReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    /**
     * byteString holds the unknown fields kept from decoding; the one-argument constructor uses an
     * empty one.
     */
    public CheckConcernUpdateReq(Long uuid, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckConcernUpdateReq)) {
            return false;
        }
        CheckConcernUpdateReq checkConcernUpdateReq = (CheckConcernUpdateReq) obj;
        // Equal only when both uuid and the unknown-field bytes match; a null uuid equals only
        // another null.
        return unknownFields().equals(checkConcernUpdateReq.unknownFields()) && Internal.equals(this.uuid, checkConcernUpdateReq.uuid) ? equal : false;
    }

    @Override
    public int hashCode() {
        // Cached in the base class field, where 0 means not computed; the value is the
        // unknown-field hash times 37 plus uuid's hash, or 0 when uuid is null.
        int result = this.hashCode;
        if (result == 0) {
            result = (unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        // Carrying the unknown fields over lets build reproduce an equal request.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.uuid != null) {
            sb.append(", uuid=");
            sb.append(this.uuid);
        }
        // When uuid is unset the buffer is empty, so replace just inserts the prefix and the
        // result is CheckConcernUpdateReq{}.
        return sb.replace(0, 2, "CheckConcernUpdateReq{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<CheckConcernUpdateReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public CheckConcernUpdateReq build() {
            return new CheckConcernUpdateReq(this.uuid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CheckConcernUpdateReq extends ProtoAdapter<CheckConcernUpdateReq> {
        public ProtoAdapter_CheckConcernUpdateReq() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckConcernUpdateReq.class);
        }

        @Override
        public int encodedSize(CheckConcernUpdateReq checkConcernUpdateReq) {
            // A null uuid contributes 0 bytes, so a request with no uuid encodes to just its
            // unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, checkConcernUpdateReq.uuid) + checkConcernUpdateReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckConcernUpdateReq checkConcernUpdateReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, checkConcernUpdateReq.uuid);
            writer.writeBytes(checkConcernUpdateReq.unknownFields());
        }

        @Override
        public CheckConcernUpdateReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag != 1) {
                    // Any tag other than 1 is kept as an unknown field with its original encoding.
                    FieldEncoding readFieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, readFieldEncoding, readFieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated tag 1 overwrites the earlier value, so the last one read wins.
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        @Override
        public CheckConcernUpdateReq redact(CheckConcernUpdateReq checkConcernUpdateReq) {
            Builder newBuilder = checkConcernUpdateReq.newBuilder();
            // No field is marked for redaction, so only the unknown fields are removed and uuid is
            // kept.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
