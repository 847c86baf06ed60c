/*
 * Wraps a single unsigned 64-bit id in an immutable protobuf message. A Builder assembles it,
 * toByteArray encodes it through the nested ProtoAdapter, and the same adapter decodes bytes into
 * a Builder and then a message. Unknown tags met while decoding are kept and written again on
 * encode. newBuilder carries them over, so an edited copy keeps them too.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class StartVoipReq extends Message<StartVoipReq, StartVoipReq.Builder> {
    public static final ProtoAdapter<StartVoipReq> ADAPTER = new ProtoAdapter_StartVoipReq();
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0L;
    /**
     * The unsigned value lives in a signed Long, so ids at or above 2^63 read as negative numbers
     * but are written back as the same bits.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public StartVoipReq(Long uuid) {
        // A message built this way starts with no unknown fields.
        this(uuid, ByteString.EMPTY);
    }

    public StartVoipReq(Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof StartVoipReq)) {
            return false;
        }
        StartVoipReq o = (StartVoipReq) other;
        // Preserved unknown bytes take part in equality, so the same uuid decoded from differing
        // extra tags compares unequal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uuid, o.uuid)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Example: with unknown-field hash U and uuid 5 the result is U*37 + 5, because
            // Long.hashCode(5) is 5; the value is cached, except that a result of 0 is recomputed
            // on each call.
            hashCode = (unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An absent uuid is left out of the text, giving StartVoipReq{}.
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        return builder.replace(0, 2, "StartVoipReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_StartVoipReq extends ProtoAdapter<StartVoipReq> {
        public ProtoAdapter_StartVoipReq() {
            super(FieldEncoding.LENGTH_DELIMITED, StartVoipReq.class);
        }

        public int encodedSize(StartVoipReq value) {
            // uuid 1 costs 2 bytes, the key 0x08 plus one varint byte, and uuid 300 costs 3, since
            // a varint takes one more byte per further 7 bits; a null uuid costs 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, StartVoipReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        public StartVoipReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, ending the loop.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Other tags are read by their wire type and kept in the Builder for
                            // re-encoding.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Redaction drops only the unknown fields; uuid is copied as is.
         */
        public StartVoipReq redact(StartVoipReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<StartVoipReq, Builder> {
        /**
         * The field may be set directly or through setUuid, which returns this; build() accepts a
         * null uuid.
         */
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public StartVoipReq build() {
            return new StartVoipReq(this.uuid, super.buildUnknownFields());
        }
    }

}
