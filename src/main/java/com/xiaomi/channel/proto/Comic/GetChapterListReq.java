/*
 * Builds a paged request with an unsigned 64-bit uuid (field 1) and comicId (field 2) plus
 * unsigned 32-bit page (field 3) and pageSize (field 4), and encodes it to protobuf bytes with
 * toByteArray. Callers set values on a Builder and call build. The nested adapter writes each
 * non-null field in tag order, then any preserved unknown bytes. The same adapter decodes bytes
 * back with a switch on the tag. Nothing enforces a range or a relation between page and pageSize,
 * and the public fields are null when unset.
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

public final class GetChapterListReq extends Message<GetChapterListReq, GetChapterListReq.Builder> {
    /**
     * Shared codec handed to every instance through the constructor and used by toByteArray.
     */
    public static final ProtoAdapter<GetChapterListReq> ADAPTER = new ProtoAdapter_GetChapterListReq();
    public static final Long DEFAULT_COMICID = Long.valueOf(0);
    public static final Integer DEFAULT_PAGE = Integer.valueOf(0);
    public static final Integer DEFAULT_PAGESIZE = Integer.valueOf(0);
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so values above Long.MAX_VALUE appear
     * negative here.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long comicId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer page;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer pageSize;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uuid;

    public GetChapterListReq(Long uuid, Long comicId, Integer page, Integer pageSize) {
        // Passes ByteString.EMPTY, so the request carries no unknown fields.
        this(uuid, comicId, page, pageSize, ByteString.EMPTY);
    }

    public GetChapterListReq(Long uuid, Long comicId, Integer page, Integer pageSize, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.comicId = comicId;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Copies all four fields and the unknown bytes, so a caller can fetch the next page by bumping
     * page on the builder and building a new request while the original stays unchanged.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.comicId = this.comicId;
        builder.page = this.page;
        builder.pageSize = this.pageSize;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetChapterListReq)) {
            return false;
        }
        GetChapterListReq o = (GetChapterListReq) other;
        // Every field and the unknown bytes must match; Internal.equals treats two nulls as equal,
        // so a request without pageSize differs from one with pageSize 0.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uuid, o.uuid) || !Internal.equals(this.comicId, o.comicId) || !Internal.equals(this.page, o.page) || !Internal.equals(this.pageSize, o.pageSize)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the unknown-field hash and the four fields together with multiplier 37, a null
        // adding 0, and caches the result in the inherited field; it is recomputed only while the
        // cached value is 0.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.comicId != null ? this.comicId.hashCode() : 0);
            result = result * 37 + (this.page != null ? this.page.hashCode() : 0);
            result = result * 37 + (this.pageSize != null ? this.pageSize.hashCode() : 0);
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
        if (this.comicId != null) {
            builder.append(", comicId=");
            builder.append(this.comicId);
        }
        if (this.page != null) {
            builder.append(", page=");
            builder.append(this.page);
        }
        if (this.pageSize != null) {
            builder.append(", pageSize=");
            builder.append(this.pageSize);
        }
        // The first two characters are the ", " before the first present field: with comicId 9 and
        // page 1 set, the text becomes "GetChapterListReq{comicId=9, page=1}", and with nothing
        // set it is "GetChapterListReq{}".
        StringBuilder replace = builder.replace(0, 2, "GetChapterListReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Only null fields are skipped, so an explicit page of 0 is still written and a receiver
        // can tell it apart from no page.
        return ADAPTER.encode(this);
    }

    /**
     * Mutable collector used by callers and by decode; setters return the builder for chaining,
     * accept null, and build checks nothing.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<GetChapterListReq, Builder> {
        public Long comicId;
        public Integer page;
        public Integer pageSize;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setComicId(Long comicId) {
            this.comicId = comicId;
            return this;
        }

        public Builder setPage(Integer page) {
            this.page = page;
            return this;
        }

        public Builder setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public GetChapterListReq build() {
            return new GetChapterListReq(this.uuid, this.comicId, this.page, this.pageSize, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetChapterListReq extends ProtoAdapter<GetChapterListReq> {
        public ProtoAdapter_GetChapterListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChapterListReq.class);
        }

        public int encodedSize(GetChapterListReq value) {
            // Must match encode exactly: for uuid 1, comicId 1, page 0 and pageSize 20, each field
            // costs one tag byte plus one varint byte, eight bytes in all, with no unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.comicId) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.page) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.pageSize) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetChapterListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.comicId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.page);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.pageSize);
            // Unknown bytes go after the four known fields, so data kept from decoding is written
            // back unchanged.
            writer.writeBytes(value.unknownFields());
        }

        public GetChapterListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be returned to endMessage, which checks that the
            // message ended where its length said it would.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 means this message's bytes are used up; each earlier tag is dispatched below,
                // and a repeated tag overwrites the previous value.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setComicId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setPage(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.setPageSize(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Tags other than 1 to 4 are read with the raw adapter for their wire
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

        public GetChapterListReq redact(GetChapterListReq value) {
            // Keeps all four known fields and drops only the unknown bytes, since no field here is
            // marked as redacted.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
