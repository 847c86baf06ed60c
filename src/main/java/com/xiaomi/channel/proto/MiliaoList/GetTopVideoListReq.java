/*
 * Immutable Wire protobuf message with a uint64 on tag 1, uint32 values on tags 2 and 4, and an
 * opaque byte string on tag 3. Callers fill a Builder, call build, and turn the result into bytes
 * with toByteArray, which goes through the nested adapter's encode. The same adapter's decode
 * rebuilds a message field by field through a Builder. Unknown tags met while decoding are kept
 * and written back after the known fields. This class has no get or has methods, so readers use
 * the public fields directly and must allow for null.
 */
package com.xiaomi.channel.proto.MiliaoList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetTopVideoListReq extends Message<GetTopVideoListReq, GetTopVideoListReq.Builder> {
    public static final ProtoAdapter<GetTopVideoListReq> ADAPTER = new ProtoAdapter_GetTopVideoListReq();
    /**
     * An unset field stays null and is left out of the encoded bytes, rather than being written as
     * one of these defaults.
     */
    public static final Integer DEFAULT_OPER_TYPE = 0;
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Integer DEFAULT_TOP_TYPE = 0;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * A UINT32 is held in a Java Integer, so values above 2147483647 read as negative numbers.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer oper_type;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer top_type;
    /**
     * A UINT64 is held in a Java Long, so values of 2^63 and above read as negative. For example,
     * 18446744073709551615 decodes as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    private static final class ProtoAdapter_GetTopVideoListReq extends ProtoAdapter<GetTopVideoListReq> {
        public ProtoAdapter_GetTopVideoListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTopVideoListReq.class);
        }

        @Override
        public int encodedSize(GetTopVideoListReq value) {
            // This adds up each field's tag-plus-value size, and null fields add 0. For example,
            // uid 300 alone needs one tag byte and a two-byte varint, which is 3 bytes.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.oper_type)) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.top_type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetTopVideoListReq value) throws IOException {
            // Fields are written in tag order 1 to 4, and null fields produce no bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.oper_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.top_type);
            // Unknown fields preserved from decoding trail the known fields, so a round trip keeps
            // them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetTopVideoListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must go back to endMessage once nextTag reports the end of this message.
            long token = reader.beginMessage();
            while (true) {
                // -1 means this message's bytes are used up.
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // If a tag repeats, the setter overwrites the earlier value, so the
                            // last occurrence wins.
                            builder.setUid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setOperType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 3:
                            builder.setParam(ProtoAdapter.BYTES.decode(reader));
                            break;
                        case 4:
                            builder.setTopType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Tags this class does not know are read with the raw adapter for
                            // their wire type and kept, not discarded.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetTopVideoListReq redact(GetTopVideoListReq value) {
            com.xiaomi.channel.proto.MiliaoList.GetTopVideoListReq.Builder builder = value.newBuilder();
            // No field is marked as redacted, so redaction only strips unknown fields and leaves
            // uid and the other values unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Every field starts null and build passes them through unchecked, so nothing has to be set
     * before building.
     */
    public static final class Builder extends Message.Builder<GetTopVideoListReq, Builder> {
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

        @Override
        public GetTopVideoListReq build() {
            // Unknown fields gathered during decode or copied in by newBuilder become the new
            // message's unknownFields.
            return new GetTopVideoListReq(this.uid, this.oper_type, this.param, this.top_type, super.buildUnknownFields());
        }
    }

    public GetTopVideoListReq(Long uid, Integer oper_type, ByteString param, Integer top_type) {
        // This convenience form builds a message with no unknown fields.
        this(uid, oper_type, param, top_type, ByteString.EMPTY);
    }

    public GetTopVideoListReq(Long uid, Integer oper_type, ByteString param, Integer top_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.oper_type = oper_type;
        this.param = param;
        this.top_type = top_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.oper_type = this.oper_type;
        builder.param = this.param;
        builder.top_type = this.top_type;
        // The unknown fields are carried over, so a message rebuilt from this builder still
        // encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTopVideoListReq)) {
            return false;
        }
        GetTopVideoListReq o = (GetTopVideoListReq) other;
        // Equality also compares unknown fields, so identical known fields with different unknown
        // bytes compare unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid) && Internal.equals(this.oper_type, o.oper_type) && Internal.equals(this.param, o.param) && Internal.equals(this.top_type, o.top_type)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // The base Message caches the hash, with 0 meaning not yet computed, so a real hash of 0
        // is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            int fieldHash;
            int hashCode = unknownFields().hashCode() * 37;
            if (this.uid != null) {
                fieldHash = this.uid.hashCode();
            } else {
                fieldHash = 0;
            }
            hashCode = (hashCode + fieldHash) * 37;
            if (this.oper_type != null) {
                fieldHash = this.oper_type.hashCode();
            } else {
                fieldHash = 0;
            }
            hashCode = (hashCode + fieldHash) * 37;
            if (this.param != null) {
                fieldHash = this.param.hashCode();
            } else {
                fieldHash = 0;
            }
            hashCode = (hashCode + fieldHash) * 37;
            if (this.top_type != null) {
                i = this.top_type.hashCode();
            }
            // The hash is ((((unknown*37 + uid)*37 + oper_type)*37 + param)*37 + top_type), with 0
            // for each null field.
            result = hashCode + i;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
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
        // Present fields each start with ", ", and the first two characters are replaced by the
        // class name and brace. For example, uid 7 and top_type 2 give "GetTopVideoListReq{uid=7,
        // top_type=2}".
        return builder.replace(0, 2, "GetTopVideoListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER, producing the same field order and unknown-field tail as
        // encode.
        return ADAPTER.encode(this);
    }
}
