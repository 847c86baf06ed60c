/*
 * Holds a request made of an unsigned 64-bit uid, an unsigned 32-bit operation type and an opaque
 * byte parameter, and turns it into protobuf bytes. Callers fill a Builder, call build() to get an
 * immutable message, then call toByteArray, which passes the message to the nested adapter's
 * encode. The same adapter decodes the three tags back into a Builder and keeps tags it does not
 * recognise as unknown fields, which encode writes after the known ones. Fields left unset stay
 * null and produce no bytes.
 */
package com.xiaomi.channel.proto.MiTalkChannel;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetFavoriteComicsListReq extends Message<GetFavoriteComicsListReq, GetFavoriteComicsListReq.Builder> {

    public static final ProtoAdapter<GetFavoriteComicsListReq> ADAPTER = new ProtoAdapter_GetFavoriteComicsListReq();
    /**
     * Declared defaults for the three fields; nothing in this class puts them in place of null, so
     * an unset field is simply not encoded.
     */
    public static final Long DEFAULT_UID = 0L;
    public static final Integer DEFAULT_OPER_TYPE = 0;
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    private static final long serialVersionUID = 0L;
    /**
     * UINT64 maps onto Java's signed long, so a uid of 2^63 or more on the wire reads back as a
     * negative Long.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer oper_type;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;

    public GetFavoriteComicsListReq(Long uid, Integer oper_type, ByteString param) {
        this(uid, oper_type, param, ByteString.EMPTY);
    }

    /**
     * Fields are stored exactly as given, without validation, and nulls are allowed.
     */
    public GetFavoriteComicsListReq(Long uid, Integer oper_type, ByteString param, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.oper_type = oper_type;
        this.param = param;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.oper_type = this.oper_type;
        builder.param = this.param;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two requests are equal only when all three fields and the unknown bytes match;
     * Internal.equals treats two nulls as equal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetFavoriteComicsListReq)) {
            return false;
        }
        GetFavoriteComicsListReq o = (GetFavoriteComicsListReq) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid) && Internal.equals(this.oper_type, o.oper_type) && Internal.equals(this.param, o.param)) {
            return true;
        }
        return false;
    }

    /**
     * The hash is cached in the inherited field, with 0 meaning not yet computed. With
     * unknown-field hash u and only uid x set, the result is ((u * 37 + x.hashCode()) * 37 + 0) *
     * 37 + 0.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (((((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.oper_type != null ? this.oper_type.hashCode() : 0)) * 37) + (this.param != null ? this.param.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    /**
     * With uid 7 and oper_type 2, the buffer holds ", uid=7, oper_type=2", and replacing its first
     * two characters gives "GetFavoriteComicsListReq{uid=7, oper_type=2}".
     */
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
        return builder.replace(0, 2, "GetFavoriteComicsListReq{").append('}').toString();
    }

    /**
     * Serialises through ADAPTER: present fields in tag order, then any unknown bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetFavoriteComicsListReq extends ProtoAdapter<GetFavoriteComicsListReq> {
        public ProtoAdapter_GetFavoriteComicsListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFavoriteComicsListReq.class);
        }

        /**
         * A null field contributes 0, so a request with no fields set and no unknown bytes sizes
         * to 0 bytes.
         */
        public int encodedSize(GetFavoriteComicsListReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.oper_type) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetFavoriteComicsListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.oper_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
            writer.writeBytes(value.unknownFields());
        }

        public GetFavoriteComicsListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The loop ends only when nextTag reports -1 at the end of this message's bytes; if a
            // tag repeats, its later value overwrites the earlier one.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOperType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setParam(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        // Tags this message doesn't define are kept as unknown fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * This message has no repeated or nested fields, so redaction only drops the unknown
         * fields and keeps uid, oper_type and param.
         */
        public GetFavoriteComicsListReq redact(GetFavoriteComicsListReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Each setter returns the builder so that calls can be chained before build().
     */
    public static final class Builder extends Message.Builder<GetFavoriteComicsListReq, Builder> {
        public Integer oper_type;
        public ByteString param;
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

        /**
         * Unknown fields added during decoding are packed by buildUnknownFields and carried into
         * the message.
         */
        public GetFavoriteComicsListReq build() {
            return new GetFavoriteComicsListReq(this.uid, this.oper_type, this.param, super.buildUnknownFields());
        }
    }
}
