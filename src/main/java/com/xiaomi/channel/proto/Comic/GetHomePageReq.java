/*
 * Builds a paged request with an unsigned 64-bit id (tag 1) and two unsigned 32-bit values, page
 * (tag 2) and audience (tag 3), and serialises it to protobuf bytes through toByteArray using
 * Wire. The nested adapter sizes, writes and reads those three tags in ascending order; decoding
 * fills a Builder until the message ends and build() makes the immutable request. Any field may be
 * null, meaning absent on the wire. Tags beyond 3 are kept as unknown bytes, counted in equals and
 * hashCode, and written back after the known fields.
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

public final class GetHomePageReq extends Message<GetHomePageReq, GetHomePageReq.Builder> {
    /**
     * Shared adapter handed to the Message superclass by both constructors; toByteArray encodes
     * through it.
     */
    public static final ProtoAdapter<GetHomePageReq> ADAPTER = new ProtoAdapter_GetHomePageReq();
    /**
     * The three DEFAULT constants are zero fallbacks; this class defines no getters that read
     * them.
     */
    public static final Integer DEFAULT_AUDIENCE = 0;
    public static final Integer DEFAULT_PAGE = 0;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * audience and page are unsigned 32-bit on the wire but held in signed Integers, so values of
     * 2^31 or more read back negative.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer audience;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer page;
    /**
     * Unsigned 64-bit id in a signed Long; ids above Long.MAX_VALUE show as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public GetHomePageReq(Long uuid, Integer page, Integer audience) {
        this(uuid, page, audience, ByteString.EMPTY);
    }

    public GetHomePageReq(Long uuid, Integer page, Integer audience, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.page = page;
        this.audience = audience;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.page = this.page;
        builder.audience = this.audience;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetHomePageReq)) {
            return false;
        }
        GetHomePageReq o = (GetHomePageReq) obj;
        // Requests with the same three fields but different unknown bytes are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.page, o.page) && Internal.equals(this.audience, o.audience)) {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Zero marks the cached hash as not yet computed, so a hash of exactly zero is recomputed
        // on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each step multiplies the running hash by 37 and adds the next field's hash, with 0 for
        // null. Example: unknown-fields hash 1, uuid 2, page 3, audience null gives 1*37+2 = 39,
        // then 39*37+3 = 1446, then 1446*37+0 = 53502.
        int hashCode = (unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0);
        int i = (hashCode * 37) + (this.page != null ? this.page.hashCode() : 0);
        int result2 = (i * 37) + (this.audience != null ? this.audience.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        if (this.page != null) {
            builder.append(", page=").append(this.page);
        }
        if (this.audience != null) {
            builder.append(", audience=").append(this.audience);
        }
        // The first field's leading ", " is replaced by the class name; if every field is null the
        // buffer is empty and the result is GetHomePageReq{}.
        return builder.replace(0, 2, "GetHomePageReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Writes uuid, page and audience under tags 1 to 3, skipping unset ones, then any unknown
        // bytes.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetHomePageReq, Builder> {
        public Integer audience;
        public Integer page;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setPage(Integer page) {
            this.page = page;
            return this;
        }

        public Builder setAudience(Integer audience) {
            this.audience = audience;
            return this;
        }

        @Override
        public GetHomePageReq build() {
            // Unknown bytes collected on the builder, such as those copied by newBuilder, go into
            // the new request.
            return new GetHomePageReq(this.uuid, this.page, this.audience, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetHomePageReq extends ProtoAdapter<GetHomePageReq> {
        public ProtoAdapter_GetHomePageReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomePageReq.class);
        }

        @Override
        public int encodedSize(GetHomePageReq value) {
            // Must equal the bytes encode writes, since a message embedding this request takes its
            // length prefix from this sum.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.page) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.audience) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetHomePageReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.page);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.audience);
            // Unknown fields always come after tag 3 in the output, whatever their original
            // position.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetHomePageReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 means the request's bytes are used up; when a tag repeats, the later value
                // replaces the earlier one.
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setPage(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 3:
                            builder.setAudience(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            FieldEncoding encoding = reader.peekFieldEncoding();
                            // An unrecognised tag is read raw by its declared encoding and kept,
                            // so re-encoding does not drop it.
                            builder.addUnknownField(nextTag, encoding, encoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetHomePageReq redact(GetHomePageReq value) {
            Builder builder = value.newBuilder();
            // No field is marked redacted, so uuid, page and audience are kept and only unknown
            // fields are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
