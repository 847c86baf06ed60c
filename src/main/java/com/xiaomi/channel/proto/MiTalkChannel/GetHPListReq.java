/*
 * Defines an immutable Wire message for a request holding a uid, an operation type, an opaque byte
 * parameter and a number stored under hp_cid, along with its Builder and the adapter that converts
 * it to and from bytes. toByteArray encodes through the shared adapter, which writes tags 1 to 4
 * in order and then any unknown fields. decode rebuilds an instance through the Builder and keeps
 * tags it does not know. Unset fields stay null and are omitted from the encoding rather than
 * being replaced by the DEFAULT_ constants.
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

public final class GetHPListReq extends Message<GetHPListReq, GetHPListReq.Builder> {

    /**
     * Stateless adapter shared by all instances; it is passed to the superclass so serialization
     * goes through the nested class.
     */
    public static final ProtoAdapter<GetHPListReq> ADAPTER = new ProtoAdapter_GetHPListReq();
    public static final Integer DEFAULT_OPER_TYPE = 0;
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Integer DEFAULT_HP_CID = 0;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Tags here must match those used in encode, encodedSize and decode. uid is unsigned 64-bit on
     * the wire, so values past Long.MAX_VALUE read back as negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer oper_type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 3)
    public final ByteString param;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer hp_cid;

    public GetHPListReq(Long uid, Integer oper_type, ByteString param, Integer hp_cid) {
        this(uid, oper_type, param, hp_cid, ByteString.EMPTY);
    }

    /**
     * Stores the values as given, nulls included; unknownFields carries undeclared tags so
     * re-encoding preserves them.
     */
    public GetHPListReq(Long uid, Integer oper_type, ByteString param, Integer hp_cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.oper_type = oper_type;
        this.param = param;
        this.hp_cid = hp_cid;
    }

    /**
     * Copies all four fields and the unknown fields, so a caller can change a value and build a
     * new message while this one stays as it is.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.oper_type = this.oper_type;
        builder.param = this.param;
        builder.hp_cid = this.hp_cid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetHPListReq)) {
            return false;
        }
        GetHPListReq getHPListReq = (GetHPListReq) obj;
        // True only when the unknown fields and all four values match, with a null matching only
        // another null.
        return !unknownFields().equals(getHPListReq.unknownFields()) || !Internal.equals(this.uid, getHPListReq.uid) || !Internal.equals(this.oper_type, getHPListReq.oper_type) || !Internal.equals(this.param, getHPListReq.param) || !Internal.equals(this.hp_cid, getHPListReq.hp_cid) ? false : true;
    }

    public int hashCode() {
        // The hash is cached in the inherited field, where 0 means not yet computed.
        int i = this.hashCode;
        if (i == 0) {
            // With the next lines this folds to (((U*37+uid)*37+oper_type)*37+param)*37+hp_cid,
            // where U is the unknown-fields hash and each null adds 0.
            int hashCode = ((this.uid != null ? this.uid.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37;
            int combined = ((this.param != null ? this.param.hashCode() : 0) + (((this.oper_type != null ? this.oper_type.hashCode() : 0) + hashCode) * 37)) * 37;
            i = this.hp_cid != null ? this.hp_cid.hashCode() : 0;
            i += combined;
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uid != null) {
            stringBuilder.append(", uid=");
            stringBuilder.append(this.uid);
        }
        if (this.oper_type != null) {
            stringBuilder.append(", oper_type=");
            stringBuilder.append(this.oper_type);
        }
        if (this.param != null) {
            stringBuilder.append(", param=");
            stringBuilder.append(this.param);
        }
        if (this.hp_cid != null) {
            stringBuilder.append(", hp_cid=");
            stringBuilder.append(this.hp_cid);
        }
        // Drops the leading ", " in favour of the class name, so uid=7 and hp_cid=3 give
        // GetHPListReq{uid=7, hp_cid=3}. With no field set, the result is GetHPListReq{}.
        return stringBuilder.replace(0, 2, "GetHPListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Null fields are skipped, so an all-null request encodes to nothing but its unknown
        // fields.
        return ADAPTER.encode(this);
    }

    /**
     * Setters store values without checks and return this for chaining.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<GetHPListReq, Builder> {
        public Integer hp_cid;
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

        public Builder setHpCid(Integer hp_cid) {
            this.hp_cid = hp_cid;
            return this;
        }

        public GetHPListReq build() {
            // Unknown fields come from decode's addUnknownField calls or from newBuilder.
            return new GetHPListReq(this.uid, this.oper_type, this.param, this.hp_cid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetHPListReq extends ProtoAdapter<GetHPListReq> {
        public ProtoAdapter_GetHPListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHPListReq.class);
        }

        public int encodedSize(GetHPListReq getHPListReq) {
            // Has to agree byte for byte with encode: each tagged field's size (0 for null) plus
            // the raw length of the unknown fields.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, getHPListReq.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, getHPListReq.oper_type)) + ProtoAdapter.BYTES.encodedSizeWithTag(3, getHPListReq.param)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, getHPListReq.hp_cid)) + getHPListReq.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetHPListReq getHPListReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getHPListReq.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, getHPListReq.oper_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, getHPListReq.param);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, getHPListReq.hp_cid);
            writer.writeBytes(getHPListReq.unknownFields());
        }

        public GetHPListReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // endMessage checks this token to confirm the reader stopped exactly at the end of
            // this message.
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                // -1 means no bytes remain for this message. A scalar tag that appears more than
                // once is overwritten, so the last value wins.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setUid(ProtoAdapter.UINT64.decode(protoReader));
                            break;
                        case 2:
                            builder.setOperType(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 3:
                            builder.setParam(ProtoAdapter.BYTES.decode(protoReader));
                            break;
                        case 4:
                            builder.setHpCid(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        default:
                            // Unrecognised tags are kept as raw values under their wire encoding,
                            // so encode writes them back out.
                            FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    protoReader.endMessage(token);
                    return builder.build();
                }
            }
        }

        public GetHPListReq redact(GetHPListReq getHPListReq) {
            // Every declared field survives because none is marked redacted; only the unknown
            // fields are removed.
            Builder newBuilder = getHPListReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

}
