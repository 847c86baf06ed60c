/*
 * Wire protobuf message for a request with nine optional scalar fields, each null when unset and
 * held in final fields. Callers fill a Builder through its chained setters, and build hands every
 * field plus the collected unknown fields to the full constructor. The nested adapter converts
 * instances to bytes and back: encode writes tags 1 to 9 in order and then the raw unknown-field
 * bytes, while decode loops over tags, routes known ones to the matching setter and keeps the rest
 * as unknown fields. equals and hashCode cover the nine fields plus the unknown fields.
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

public final class QueryComicsListReq extends Message<QueryComicsListReq, QueryComicsListReq.Builder> {
    public static final Long DEFAULT_UID = Long.valueOf(0);
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Boolean DEFAULT_IS_FINISH = Boolean.valueOf(false);
    public static final Boolean DEFAULT_IS_PAYING = Boolean.valueOf(false);
    public static final Integer DEFAULT_OPER_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_ORDER_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_REGION = Integer.valueOf(0);
    public static final Integer DEFAULT_LEN = Integer.valueOf(0);
    public static final Integer DEFAULT_HP_CID = Integer.valueOf(0);
    /**
     * One shared adapter serves toByteArray and the Message base; it exists before any instance
     * because class initialization runs first, and the constructor hands it to super.
     */
    public static final ProtoAdapter<QueryComicsListReq> ADAPTER = new ProtoAdapter_QueryComicsListReq();
    private static final long serialVersionUID = 0;
    /**
     * Declaration order here differs from tag order; the annotation tags alone decide the wire
     * layout, and the constructor, encode and decode all follow tags 1 to 9.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_finish;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_paying;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer hp_cid;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer len;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer oper_type;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer order_type;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer region;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    /**
     * Arguments come in tag order, so uid is tag 1 and hp_cid is tag 9, not in declaration order;
     * this overload starts with no unknown fields.
     */
    public QueryComicsListReq(Long uid, Integer oper_type, ByteString param, Integer order_type, Integer region, Integer len, Boolean is_finish, Boolean is_paying, Integer hp_cid) {
        this(uid, oper_type, param, order_type, region, len, is_finish, is_paying, hp_cid, ByteString.EMPTY);
    }

    public QueryComicsListReq(Long uid, Integer oper_type, ByteString param, Integer order_type, Integer region, Integer len, Boolean is_finish, Boolean is_paying, Integer hp_cid, ByteString unknownFields) {
        // The base Message keeps the unknown bytes, which encode re-emits and which equals and
        // hashCode compare.
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.oper_type = oper_type;
        this.param = param;
        this.order_type = order_type;
        this.region = region;
        this.len = len;
        this.is_finish = is_finish;
        this.is_paying = is_paying;
        this.hp_cid = hp_cid;
    }

    /**
     * Every field and the unknown fields are copied across, so calling build on an unmodified
     * builder gives a message equal to this one; redact relies on this.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.oper_type = this.oper_type;
        builder.param = this.param;
        builder.order_type = this.order_type;
        builder.region = this.region;
        builder.len = this.len;
        builder.is_finish = this.is_finish;
        builder.is_paying = this.is_paying;
        builder.hp_cid = this.hp_cid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QueryComicsListReq)) {
            return false;
        }
        QueryComicsListReq queryComicsListReq = (QueryComicsListReq) obj;
        // Unknown fields must match too, so two messages with the same known values compare
        // unequal if only one was decoded from bytes carrying an extra unknown tag.
        // Internal.equals treats two nulls as equal.
        return unknownFields().equals(queryComicsListReq.unknownFields()) && Internal.equals(this.uid, queryComicsListReq.uid) && Internal.equals(this.oper_type, queryComicsListReq.oper_type) && Internal.equals(this.param, queryComicsListReq.param) && Internal.equals(this.order_type, queryComicsListReq.order_type) && Internal.equals(this.region, queryComicsListReq.region) && Internal.equals(this.len, queryComicsListReq.len) && Internal.equals(this.is_finish, queryComicsListReq.is_finish) && Internal.equals(this.is_paying, queryComicsListReq.is_paying) && Internal.equals(this.hp_cid, queryComicsListReq.hp_cid);
    }

    @Override
    public int hashCode() {
        // cached; 0 means not computed yet
        int i = this.hashCode;
        // A message whose hash really works out to 0 is recomputed on every call, since 0 doubles
        // as the not-computed marker.
        if (i != 0) {
            return i;
        }
        // The steps below fold the unknown fields and then each field in tag order, multiplying by
        // 37 before adding the next hash, with null adding 0. Reusing i and i2 is only
        // bookkeeping; the result is (...((unknown*37+uid)*37+oper_type)...)*37+hp_cid.
        int i2 = (unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0);
        if (this.oper_type != null) {
            i = this.oper_type.hashCode();
        } else {
            i = 0;
        }
        i = ((((i2 * 37) + i) * 37) + (this.param != null ? this.param.hashCode() : 0)) * 37;
        if (this.order_type != null) {
            i2 = this.order_type.hashCode();
        } else {
            i2 = 0;
        }
        i = (((((((i2 + i) * 37) + (this.region != null ? this.region.hashCode() : 0)) * 37) + (this.len != null ? this.len.hashCode() : 0)) * 37) + (this.is_finish != null ? this.is_finish.hashCode() : 0)) * 37;
        if (this.is_paying != null) {
            i2 = this.is_paying.hashCode();
        } else {
            i2 = 0;
        }
        i = ((i + i2) * 37) + (this.hp_cid != null ? this.hp_cid.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        // Each set field is appended with a leading comma and space, and the first two characters
        // are later replaced by the class name and brace. Example: only uid=5 set gives ", uid=5",
        // which becomes QueryComicsListReq{uid=5}.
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
        if (this.order_type != null) {
            stringBuilder.append(", order_type=");
            stringBuilder.append(this.order_type);
        }
        if (this.region != null) {
            stringBuilder.append(", region=");
            stringBuilder.append(this.region);
        }
        if (this.len != null) {
            stringBuilder.append(", len=");
            stringBuilder.append(this.len);
        }
        if (this.is_finish != null) {
            stringBuilder.append(", is_finish=");
            stringBuilder.append(this.is_finish);
        }
        if (this.is_paying != null) {
            stringBuilder.append(", is_paying=");
            stringBuilder.append(this.is_paying);
        }
        if (this.hp_cid != null) {
            stringBuilder.append(", hp_cid=");
            stringBuilder.append(this.hp_cid);
        }
        // With no field set the buffer is empty; StringBuilder.replace clamps its end index to the
        // length, so the result is QueryComicsListReq{} instead of an exception.
        stringBuilder.replace(0, 2, "QueryComicsListReq{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_QueryComicsListReq extends ProtoAdapter<QueryComicsListReq> {
        public ProtoAdapter_QueryComicsListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, QueryComicsListReq.class);
        }

        @Override
        public int encodedSize(QueryComicsListReq queryComicsListReq) {
            // The size sums each field's key-plus-value size, where a null field adds 0, plus the
            // raw unknown bytes. Example: uid=5 and is_finish=true with nothing else give 2 + 2 =
            // 4 bytes, one key byte and one varint byte each. It must stay in step with encode
            // field by field.
            return ((((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, queryComicsListReq.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, queryComicsListReq.oper_type)) + ProtoAdapter.BYTES.encodedSizeWithTag(3, queryComicsListReq.param)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, queryComicsListReq.order_type)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, queryComicsListReq.region)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, queryComicsListReq.len)) + ProtoAdapter.BOOL.encodedSizeWithTag(7, queryComicsListReq.is_finish)) + ProtoAdapter.BOOL.encodedSizeWithTag(8, queryComicsListReq.is_paying)) + ProtoAdapter.UINT32.encodedSizeWithTag(9, queryComicsListReq.hp_cid)) + queryComicsListReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, QueryComicsListReq queryComicsListReq) throws IOException {
            // encodeWithTag skips null values, so only set fields reach the output; an explicit 0
            // or false is still written.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, queryComicsListReq.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, queryComicsListReq.oper_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, queryComicsListReq.param);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, queryComicsListReq.order_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, queryComicsListReq.region);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, queryComicsListReq.len);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, queryComicsListReq.is_finish);
            ProtoAdapter.BOOL.encodeWithTag(writer, 8, queryComicsListReq.is_paying);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, queryComicsListReq.hp_cid);
            // Unknown fields go last as already-encoded bytes, so tags this class does not know
            // survive a decode-then-encode round trip, though they move after the known fields.
            writer.writeBytes(queryComicsListReq.unknownFields());
        }

        @Override
        public QueryComicsListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read, so a message nested inside another
            // stops at its own end; nextTag gives -1 there.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A tag seen more than once overwrites the earlier value, since each
                        // setter just replaces the field.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOperType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setParam(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 4:
                        builder.setOrderType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setRegion(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setLen(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setIsFinish(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 8:
                        builder.setIsPaying(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 9:
                        builder.setHpCid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognized tag is read with the raw adapter for its wire type and
                        // kept as an unknown field rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public QueryComicsListReq redact(QueryComicsListReq queryComicsListReq) {
            Builder newBuilder = queryComicsListReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<QueryComicsListReq, Builder> {
        public Boolean is_finish;
        public Boolean is_paying;
        public Integer hp_cid;
        public Integer len;
        public Integer oper_type;
        public Integer order_type;
        public ByteString param;
        public Integer region;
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

        public Builder setOrderType(Integer order_type) {
            this.order_type = order_type;
            return this;
        }

        public Builder setRegion(Integer region) {
            this.region = region;
            return this;
        }

        public Builder setLen(Integer len) {
            this.len = len;
            return this;
        }

        public Builder setIsFinish(Boolean is_finish) {
            this.is_finish = is_finish;
            return this;
        }

        public Builder setIsPaying(Boolean is_paying) {
            this.is_paying = is_paying;
            return this;
        }

        public Builder setHpCid(Integer hp_cid) {
            this.hp_cid = hp_cid;
            return this;
        }

        @Override
        public QueryComicsListReq build() {
            // Fields go to the constructor in tag order along with the unknown fields gathered by
            // addUnknownField or addUnknownFields; nulls stay null and no defaults are filled in.
            return new QueryComicsListReq(this.uid, this.oper_type, this.param, this.order_type, this.region, this.len, this.is_finish, this.is_paying, this.hp_cid, super.buildUnknownFields());
        }
    }
}
