/*
 * Holds a two-field protobuf request, a uuid under tag 1 and a comicId under tag 2, both unsigned
 * 64-bit, and encodes it to wire bytes with the Wire library through toByteArray. Values are set
 * on the Builder and frozen by build(). The private adapter sizes, encodes and decodes the
 * message, and keeps unrecognised tags as unknown bytes placed after the known fields. A null
 * field is left out of the encoding.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetReadProgressReq extends Message<com.xiaomi.channel.proto.Comic.GetReadProgressReq, com.xiaomi.channel.proto.Comic.GetReadProgressReq.Builder> {
    public static final ProtoAdapter<com.xiaomi.channel.proto.Comic.GetReadProgressReq> ADAPTER = new ProtoAdapter_GetReadProgressReq();
    public static final Long DEFAULT_COMICID = Long.valueOf(0);
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * UINT64 is held in a signed Long, so ids above Long.MAX_VALUE show up as negative numbers in
     * Java.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long comicId;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public static final class Builder extends Message.Builder<com.xiaomi.channel.proto.Comic.GetReadProgressReq, Builder> {
        public Long comicId;
        public Long uuid;

        /**
         * Both arguments are Long, so swapping uuid and comicId here would still compile and would
         * silently exchange the two values.
         */
        public com.xiaomi.channel.proto.Comic.GetReadProgressReq build() {
            return new com.xiaomi.channel.proto.Comic.GetReadProgressReq(this.uuid, this.comicId, super.buildUnknownFields());
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setComicId(Long comicId) {
            this.comicId = comicId;
            return this;
        }
    }

    private static final class ProtoAdapter_GetReadProgressReq extends ProtoAdapter<com.xiaomi.channel.proto.Comic.GetReadProgressReq> {
        public ProtoAdapter_GetReadProgressReq() {
            super(FieldEncoding.LENGTH_DELIMITED, com.xiaomi.channel.proto.Comic.GetReadProgressReq.class);
        }

        public int encodedSize(com.xiaomi.channel.proto.Comic.GetReadProgressReq getReadProgressReq) {
            // Each field's tagged size is added to the unknown-byte count, and the total must
            // match encode's output. Example: uuid 300 needs a one-byte key and a two-byte varint,
            // and comicId 1 needs one byte each, so the total is 5 with no unknown bytes.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, getReadProgressReq.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, getReadProgressReq.comicId)) + getReadProgressReq.unknownFields().size();
        }

        /**
         * Writes tag 1, then tag 2, then the unknown bytes as they are. A null field is skipped.
         */
        public void encode(ProtoWriter writer, com.xiaomi.channel.proto.Comic.GetReadProgressReq getReadProgressReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getReadProgressReq.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, getReadProgressReq.comicId);
            writer.writeBytes(getReadProgressReq.unknownFields());
        }

        /**
         * Ends when nextTag returns -1. A tag repeated in the input overwrites its earlier value,
         * so the last one counts.
         */
        public com.xiaomi.channel.proto.Comic.GetReadProgressReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setComicId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        // An unknown tag is read by the raw adapter for its wire type and kept, so
                        // encode writes it back out.
                        default:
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
         * Neither id is marked for redaction, so only the unknown bytes are dropped.
         */
        public com.xiaomi.channel.proto.Comic.GetReadProgressReq redact(com.xiaomi.channel.proto.Comic.GetReadProgressReq getReadProgressReq) {
            Builder newBuilder = getReadProgressReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public GetReadProgressReq(Long uuid, Long comicId) {
        this(uuid, comicId, ByteString.EMPTY);
    }

    /**
     * Fields are assigned after super so the adapter and unknown bytes are in place first. The
     * two-argument form supplies ByteString.EMPTY.
     */
    public GetReadProgressReq(Long uuid, Long comicId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.comicId = comicId;
    }

    /**
     * The builder gets both ids and the unknown bytes, so building it unchanged gives an equal
     * message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.comicId = this.comicId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof com.xiaomi.channel.proto.Comic.GetReadProgressReq)) {
            return false;
        }
        com.xiaomi.channel.proto.Comic.GetReadProgressReq getReadProgressReq = (com.xiaomi.channel.proto.Comic.GetReadProgressReq) other;
        // Unknown bytes count toward equality, and two null ids compare equal through
        // Internal.equals.
        if (!unknownFields().equals(getReadProgressReq.unknownFields()) || !Internal.equals(this.uuid, getReadProgressReq.uuid) || !Internal.equals(this.comicId, getReadProgressReq.comicId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int cached = this.hashCode;
        // A cached 0 means "not computed", so a real hash of 0 is recomputed each call. The answer
        // is the same because the fields are final.
        if (cached != 0) {
            return cached;
        }
        int hashCode = unknownFields().hashCode();
        Long uuidValue = this.uuid;
        int comicIdHash = 0;
        int partial = (hashCode * 37) + (uuidValue != null ? uuidValue.hashCode() : 0);
        Long comicIdValue = this.comicId;
        if (comicIdValue != null) {
            comicIdHash = comicIdValue.hashCode();
        }
        // Example: with unknown-field hash h, uuid null and comicId 4, the result is (h * 37 + 0)
        // * 37 + Long.hashCode(4), which is (h * 37) * 37 + 4.
        hashCode = (partial * 37) + comicIdHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.uuid != null) {
            sb.append(", uuid=");
            sb.append(this.uuid);
        }
        if (this.comicId != null) {
            sb.append(", comicId=");
            sb.append(this.comicId);
        }
        // uuid 9 and comicId 4 give GetReadProgressReq{uuid=9, comicId=4}. With both null, the
        // result is GetReadProgressReq{}.
        return sb.replace(0, 2, "GetReadProgressReq{").append('}').toString();
    }

    /**
     * Encodes through the shared adapter in tag order, with unknown bytes last and null ids left
     * out.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
