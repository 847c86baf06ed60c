/*
 * Builds a request carrying an unsigned 64-bit uuid (field 1), a chapter id string (field 2) and
 * an unsigned 32-bit page (field 3), and encodes it to protobuf bytes with toByteArray. Callers
 * fill a Builder through the chained setters and call build. The nested adapter then writes the
 * set fields in tag order, followed by any preserved unknown bytes. Decoding runs through the same
 * adapter via ADAPTER.decode, switching on the tag number. No getters substitute defaults here, so
 * code reading the public fields must handle null.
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

public final class GetChapterInfoReq extends Message<GetChapterInfoReq, GetChapterInfoReq.Builder> {
    /**
     * Shared codec given to every instance through the constructor and used by toByteArray.
     */
    public static final ProtoAdapter<GetChapterInfoReq> ADAPTER = new ProtoAdapter_GetChapterInfoReq();
    public static final String DEFAULT_CHAPTERID = "";
    public static final Integer DEFAULT_PAGE = Integer.valueOf(0);
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Fields are listed out of tag order, but encode writes tags 1, 2, 3 in turn, so wire order
     * follows the tag numbers, not this listing.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String chapterId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer page;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uuid;

    public GetChapterInfoReq(Long uuid, String chapterId, Integer page) {
        this(uuid, chapterId, page, ByteString.EMPTY);
    }

    /**
     * Every other construction path ends here; unknownFields holds bytes from tags outside 1 to 3
     * that decode kept.
     */
    public GetChapterInfoReq(Long uuid, String chapterId, Integer page, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.chapterId = chapterId;
        this.page = page;
    }

    /**
     * Copies the three fields and the unknown bytes into a fresh builder, so a caller can change
     * one value, say the page, and build a new request while the original stays as it was.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.chapterId = this.chapterId;
        builder.page = this.page;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetChapterInfoReq)) {
            return false;
        }
        GetChapterInfoReq o = (GetChapterInfoReq) other;
        // All three fields and the unknown bytes must match; Internal.equals counts two nulls as
        // equal, so a request with no page differs from one with page 0.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uuid, o.uuid) || !Internal.equals(this.chapterId, o.chapterId) || !Internal.equals(this.page, o.page)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Starts from the unknown-field hash and folds in uuid, chapterId and page with multiplier
        // 37, a null adding 0; the result is cached in the inherited field and recomputed only
        // while it is 0.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.chapterId != null ? this.chapterId.hashCode() : 0);
            result = result * 37 + (this.page != null ? this.page.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.chapterId != null) {
            builder.append(", chapterId=");
            builder.append(this.chapterId);
        }
        if (this.page != null) {
            builder.append(", page=");
            builder.append(this.page);
        }
        // Drops the leading ", " of the first present field: with uuid 5 and page 2 set, ",
        // uuid=5, page=2" becomes "GetChapterInfoReq{uuid=5, page=2}", and with nothing set the
        // result is "GetChapterInfoReq{}".
        StringBuilder replace = builder.replace(0, 2, "GetChapterInfoReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // A request built from an empty builder encodes to a zero-length array, because null
        // fields write nothing and there are no unknown bytes.
        return ADAPTER.encode(this);
    }

    /**
     * Mutable collector used by callers and by decode; the chained setters accept null, which
     * leaves that field out of the encoded bytes.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<GetChapterInfoReq, Builder> {
        public String chapterId;
        public Integer page;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setChapterId(String chapterId) {
            this.chapterId = chapterId;
            return this;
        }

        public Builder setPage(Integer page) {
            this.page = page;
            return this;
        }

        public GetChapterInfoReq build() {
            return new GetChapterInfoReq(this.uuid, this.chapterId, this.page, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetChapterInfoReq extends ProtoAdapter<GetChapterInfoReq> {
        public ProtoAdapter_GetChapterInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChapterInfoReq.class);
        }

        public int encodedSize(GetChapterInfoReq value) {
            // Must agree with encode: for example, a uuid of 300 costs one tag byte plus two
            // varint bytes, three in all, while a null chapterId or page adds nothing.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.chapterId) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.page) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetChapterInfoReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.chapterId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.page);
            // Appended after the known fields, so unknown data kept from decoding survives a round
            // trip.
            writer.writeBytes(value.unknownFields());
        }

        public GetChapterInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage, which checks that the
            // message ended where its length said it would.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message; until then each tag is dispatched, and a
                // repeated tag overwrites the earlier value.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setChapterId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setPage(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Tags other than 1 to 3 are read with the raw adapter for their wire
                            // type and kept rather than rejected.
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

        public GetChapterInfoReq redact(GetChapterInfoReq value) {
            // Keeps uuid, chapterId and page as they are and drops only the unknown bytes, since
            // no field is marked as redacted.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
