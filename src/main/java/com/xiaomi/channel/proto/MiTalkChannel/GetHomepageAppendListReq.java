/*
 * Holds a request made of a user id, an operation type, an opaque byte param and an hp_cid value,
 * and turns it into protobuf bytes with the Wire library. Callers set fields on the Builder, call
 * build and then toByteArray. toByteArray runs the nested adapter's encode over tags 1 to 4 in
 * order, followed by any unknown fields. The adapter's decode loop reverses this into a Builder,
 * keeping unrecognised tags as unknown fields so they are written again on encode.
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

public final class GetHomepageAppendListReq extends Message<GetHomepageAppendListReq, GetHomepageAppendListReq.Builder> {
    public static final ProtoAdapter<GetHomepageAppendListReq> ADAPTER = new ProtoAdapter_GetHomepageAppendListReq();
    public static final Long DEFAULT_UID = 0L;
    public static final Integer DEFAULT_OPER_TYPE = 0;
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Integer DEFAULT_HP_CID = 0;
    private static final long serialVersionUID = 0;
    /**
     * uid travels as UINT64 in a Java Long, so values at or above 2^63 appear negative in Java.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;
    /**
     * The tag numbers on these annotations must match those used in encode, encodedSize and the
     * decode branches.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer oper_type;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer hp_cid;

    public GetHomepageAppendListReq(Long uid, Integer oper_type, ByteString param, Integer hp_cid) {
        this(uid, oper_type, param, hp_cid, ByteString.EMPTY);
    }

    /**
     * The full constructor, used by build. The unknownFields bytes are kept and re-emitted by
     * encode.
     */
    public GetHomepageAppendListReq(Long uid, Integer oper_type, ByteString param, Integer hp_cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.oper_type = oper_type;
        this.param = param;
        this.hp_cid = hp_cid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.oper_type = this.oper_type;
        builder.param = this.param;
        builder.hp_cid = this.hp_cid;
        // Unrecognised tags are carried over so that a rebuilt request still sends them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetHomepageAppendListReq)) {
            return false;
        }
        GetHomepageAppendListReq req = (GetHomepageAppendListReq) o;
        // Unknown fields are compared too, so requests that differ only in unrecognised tags are
        // unequal.
        if (!unknownFields().equals(req.unknownFields()) || !Internal.equals(this.uid, req.uid) || !Internal.equals(this.oper_type, req.oper_type) || !Internal.equals(this.param, req.param) || !Internal.equals(this.hp_cid, req.hp_cid)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not computed yet, so
        // a true hash of 0 is recomputed on each call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int unknownPart = unknownFields().hashCode() * 37;
        int uidHash = this.uid != null ? this.uid.hashCode() : 0;
        int withUid = (unknownPart + uidHash) * 37;
        int operTypeHash = this.oper_type != null ? this.oper_type.hashCode() : 0;
        int withParam = (((withUid + operTypeHash) * 37) + (this.param != null ? this.param.hashCode() : 0)) * 37;
        // The result is ((((u*37 + a)*37 + b)*37 + c)*37 + d) over unknown fields, uid, oper_type,
        // param and hp_cid, with nulls counted as 0. For example, hashes 1, 2, 3, 4, 5 give
        // 1979727.
        int result = withParam + (this.hp_cid != null ? this.hp_cid.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Fields are appended with a leading ", ", and the first two characters then become the
        // class name. uid=9 alone prints GetHomepageAppendListReq{uid=9}, and with no field set
        // the output is GetHomepageAppendListReq{}.
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }
        if (this.oper_type != null) {
            builder.append(", oper_type=");
            builder.append(this.oper_type);
        }
        if (this.param != null) {
            builder.append(", param=");
            builder.append(this.param);
        }
        if (this.hp_cid != null) {
            builder.append(", hp_cid=");
            builder.append(this.hp_cid);
        }
        return builder.replace(0, 2, "GetHomepageAppendListReq{").append('}').toString();
    }

    /**
     * Setters return this so calls can be chained. build performs no checks, so any field may
     * still be null when the request is built.
     */
    public static final class Builder extends Message.Builder<GetHomepageAppendListReq, Builder> {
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

        @Override
        public GetHomepageAppendListReq build() {
            return new GetHomepageAppendListReq(this.uid, this.oper_type, this.param, this.hp_cid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetHomepageAppendListReq extends ProtoAdapter<GetHomepageAppendListReq> {
        public ProtoAdapter_GetHomepageAppendListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomepageAppendListReq.class);
        }

        public int encodedSize(GetHomepageAppendListReq value) {
            // Sums the same four fields and unknown bytes that encode writes, so the two methods
            // must change together.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.oper_type) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.hp_cid) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetHomepageAppendListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.oper_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.hp_cid);
            // Unknown fields go last, after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        public GetHomepageAppendListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage once nextTag reports -1,
            // which closes this message's bounds.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // A repeated occurrence of a scalar tag overwrites the earlier value, so the
                    // last value read wins.
                    builder.setUid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.setOperType(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 3) {
                    builder.setParam(ProtoAdapter.BYTES.decode(reader));
                } else if (tag != 4) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setHpCid(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        public GetHomepageAppendListReq redact(GetHomepageAppendListReq value) {
            // No field here has parts to redact, so only the unknown fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Encodes through ADAPTER; this is the path by which a built request becomes bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
