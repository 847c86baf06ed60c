/*
 * Holds a two-field protobuf request, a uuid under tag 1 and a page number under tag 2, and turns
 * it into wire bytes with the Wire library through toByteArray. The Builder gathers values and
 * build() makes the immutable message. The private adapter sizes, encodes and decodes it, and
 * keeps unrecognised tags as unknown bytes that are written out after the known fields. Both
 * fields are nullable boxes, and a null one is left out of the encoding.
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

public final class GetRankTopReq extends Message<com.xiaomi.channel.proto.Comic.GetRankTopReq, com.xiaomi.channel.proto.Comic.GetRankTopReq.Builder> {
    public static final ProtoAdapter<com.xiaomi.channel.proto.Comic.GetRankTopReq> ADAPTER = new ProtoAdapter_GetRankTopReq();
    public static final Integer DEFAULT_PAGE = 0;
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer page;
    /**
     * UINT64 is held in a signed Long, so an unsigned value above Long.MAX_VALUE reads back as a
     * negative number.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public static final class Builder extends Message.Builder<com.xiaomi.channel.proto.Comic.GetRankTopReq, Builder> {
        public Integer page;
        public Long uuid;

        /**
         * uuid goes before page to match the constructor. The two are different boxed types, so
         * swapping them would not compile.
         */
        public com.xiaomi.channel.proto.Comic.GetRankTopReq build() {
            return new com.xiaomi.channel.proto.Comic.GetRankTopReq(this.uuid, this.page, super.buildUnknownFields());
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setPage(Integer page) {
            this.page = page;
            return this;
        }
    }

    private static final class ProtoAdapter_GetRankTopReq extends ProtoAdapter<com.xiaomi.channel.proto.Comic.GetRankTopReq> {
        public ProtoAdapter_GetRankTopReq() {
            super(FieldEncoding.LENGTH_DELIMITED, com.xiaomi.channel.proto.Comic.GetRankTopReq.class);
        }

        public int encodedSize(com.xiaomi.channel.proto.Comic.GetRankTopReq getRankTopReq) {
            // Each field's tagged size is added to the unknown-byte count, and the total must
            // match what encode writes. Example: uuid 1 and page 2 each take a one-byte key plus a
            // one-byte varint, so the total is 4 when there are no unknown fields.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, getRankTopReq.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, getRankTopReq.page)) + getRankTopReq.unknownFields().size();
        }

        public void encode(ProtoWriter writer, com.xiaomi.channel.proto.Comic.GetRankTopReq getRankTopReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getRankTopReq.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, getRankTopReq.page);
            writer.writeBytes(getRankTopReq.unknownFields());
        }

        /**
         * nextTag returns -1 only at the end of this message, which is the one exit. A repeated
         * tag overwrites the earlier value through its setter.
         */
        public com.xiaomi.channel.proto.Comic.GetRankTopReq decode(ProtoReader reader) throws IOException {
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
                            builder.setPage(ProtoAdapter.UINT32.decode(reader));
                            break;
                        // The raw adapter for the peeked wire type reads a tag this class does not
                        // know, and the builder keeps it so that encode can write it back.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    // endMessage closes the scope opened by beginMessage with the same token
                    // before the builder is frozen.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Neither field is marked for redaction, so uuid and page are kept and only the unknown
         * bytes are cleared.
         */
        public com.xiaomi.channel.proto.Comic.GetRankTopReq redact(com.xiaomi.channel.proto.Comic.GetRankTopReq getRankTopReq) {
            Builder newBuilder = getRankTopReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Form for messages built by hand, with no unknown bytes.
     */
    public GetRankTopReq(Long uuid, Integer page) {
        this(uuid, page, ByteString.EMPTY);
    }

    public GetRankTopReq(Long uuid, Integer page, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.page = page;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.page = this.page;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof com.xiaomi.channel.proto.Comic.GetRankTopReq)) {
            return false;
        }
        com.xiaomi.channel.proto.Comic.GetRankTopReq getRankTopReq = (com.xiaomi.channel.proto.Comic.GetRankTopReq) other;
        // Equality covers the unknown bytes as well as uuid and page. Two nulls compare equal
        // through Internal.equals.
        if (!unknownFields().equals(getRankTopReq.unknownFields()) || !Internal.equals(this.uuid, getRankTopReq.uuid) || !Internal.equals(this.page, getRankTopReq.page)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int cached = this.hashCode;
        // Zero stands for "not yet computed", so a hash that really is 0 is worked out again on
        // each call. The result does not change, because every field is final.
        if (cached != 0) {
            return cached;
        }
        int hashCode = unknownFields().hashCode();
        Long uuidValue = this.uuid;
        int pageHash = 0;
        int partial = (hashCode * 37) + (uuidValue != null ? uuidValue.hashCode() : 0);
        Integer pageValue = this.page;
        if (pageValue != null) {
            pageHash = pageValue.hashCode();
        }
        // Example: with unknown-field hash h, uuid null and page 3, the result is (h * 37 + 0) *
        // 37 + 3.
        hashCode = (partial * 37) + pageHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.uuid != null) {
            sb.append(", uuid=");
            sb.append(this.uuid);
        }
        if (this.page != null) {
            sb.append(", page=");
            sb.append(this.page);
        }
        // uuid 7 and page 1 give GetRankTopReq{uuid=7, page=1}. If only page is set, the ", "
        // before page is the part replaced.
        return sb.replace(0, 2, "GetRankTopReq{").append('}').toString();
    }

    /**
     * Encodes through the shared adapter, in tag order, with unknown bytes last and null fields
     * left out.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
