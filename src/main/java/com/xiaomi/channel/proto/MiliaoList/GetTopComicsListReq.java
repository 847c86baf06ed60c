/*
 * Defines an immutable protobuf request with four optional fields: an unsigned 64-bit uid at tag
 * 1, unsigned 32-bit values at tags 2 and 4, and an opaque byte string at tag 3. Values reach the
 * constructor from a Builder, or from the nested adapter's decode loop, which fills the same
 * Builder. toByteArray sends an instance back through that adapter, which writes the tags in
 * ascending order and then any unknown fields kept from decoding. No field is checked at build
 * time, so code that reads these fields must allow for nulls.
 */
package com.xiaomi.channel.proto.MiliaoList;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetTopComicsListReq extends Message<GetTopComicsListReq, GetTopComicsListReq.Builder> {
    public static final ProtoAdapter<GetTopComicsListReq> ADAPTER = new ProtoAdapter_GetTopComicsListReq();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UID = 0L;
    public static final Integer DEFAULT_OPER_TYPE = 0;
    /**
     * None of these DEFAULT_ constants is substituted by any method in this class, so an absent
     * field stays null.
     */
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Integer DEFAULT_TOP_TYPE = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer oper_type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 3)
    public final ByteString param;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer top_type;

    public GetTopComicsListReq(Long uid, Integer oper_type, ByteString param, Integer top_type) {
        this(uid, oper_type, param, top_type, ByteString.EMPTY);
    }

    public GetTopComicsListReq(Long uid, Integer oper_type, ByteString param, Integer top_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.oper_type = oper_type;
        this.param = param;
        this.top_type = top_type;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.oper_type = this.oper_type;
        builder.param = this.param;
        builder.top_type = this.top_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTopComicsListReq)) {
            return false;
        }
        GetTopComicsListReq o = (GetTopComicsListReq) other;
        // Every field, including the byte string, goes through the null-tolerant Internal.equals.
        // ByteString compares by content.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uid, o.uid) || !Internal.equals(this.oper_type, o.oper_type) || !Internal.equals(this.param, o.param) || !Internal.equals(this.top_type, o.top_type)) {
            return false;
        }
        return true;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // The hash is cached, and 0 means not yet computed, so a real hash of 0 is recomputed each
        // time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = unknownFields().hashCode() * 37;
        int hashCode = this.uid != null ? this.uid.hashCode() : 0;
        int hashCode2 = this.oper_type != null ? this.oper_type.hashCode() : 0;
        int result3 = (result2 + hashCode) * 37;
        int hashCode3 = this.param != null ? this.param.hashCode() : 0;
        // Overall the result is (((unknown*37 + uid)*37 + oper_type)*37 + param)*37 + top_type,
        // with null fields counting as 0.
        int result4 = (((hashCode2 + result3) * 37) + hashCode3) * 37;
        int hashCode4 = this.top_type != null ? this.top_type.hashCode() : 0;
        int result5 = result4 + hashCode4;
        this.hashCode = result5;
        return result5;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field appends a leading ", ", and the replace below turns the first one
        // into the class name. This gives, for example, GetTopComicsListReq{uid=7, top_type=1}, or
        // GetTopComicsListReq{} when every field is null.
        if (this.uid != null) {
            builder.append(", uid=").append(this.uid);
        }
        if (this.oper_type != null) {
            builder.append(", oper_type=").append(this.oper_type);
        }
        if (this.param != null) {
            builder.append(", param=").append(this.param);
        }
        if (this.top_type != null) {
            builder.append(", top_type=").append(this.top_type);
        }
        return builder.replace(0, 2, "GetTopComicsListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetTopComicsListReq extends ProtoAdapter<GetTopComicsListReq> {
        public ProtoAdapter_GetTopComicsListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTopComicsListReq.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(GetTopComicsListReq value) {
            // A null field adds 0. Example: uid 300, oper_type 1 and a 4-byte param give 3 (key
            // plus a two-byte varint) + 2 + 6 (key, length, four bytes) = 11 bytes before unknown
            // fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.oper_type) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.top_type) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, GetTopComicsListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.oper_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.top_type);
            // Unknown fields are written last, in the raw form that decode captured.
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public GetTopComicsListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 signals the end of this message. The token from beginMessage must be passed
                // back before building, and building cannot fail here.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setUid(ProtoAdapter.UINT64.decode(reader));
                } else if (nextTag == 2) {
                    builder.setOperType(ProtoAdapter.UINT32.decode(reader));
                } else if (nextTag == 3) {
                    builder.setParam(ProtoAdapter.BYTES.decode(reader));
                } else if (nextTag != 4) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setTopType(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public GetTopComicsListReq redact(GetTopComicsListReq value) {
            Builder builder = value.newBuilder();
            // Redaction drops only unknown fields; uid and the other declared fields pass through
            // unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetTopComicsListReq, Builder> {
        /**
         * Fields are declared here in a different order from the tags, which has no effect, since
         * build passes them to the constructor by position.
         */
        public Integer oper_type;
        public ByteString param;
        public Integer top_type;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setOperType(Integer oper_type) {
            this.oper_type = oper_type;
            return this;
        }

        public Builder setParam(ByteString param) {
            this.param = param;
            return this;
        }

        public Builder setTopType(Integer top_type) {
            this.top_type = top_type;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public GetTopComicsListReq build() {
            // Every field may be null; no required-field check is made.
            return new GetTopComicsListReq(this.uid, this.oper_type, this.param, this.top_type, super.buildUnknownFields());
        }
    }
}
