/*
 * Holds a request made of an optional uid, an operation type, an opaque byte parameter and a
 * signed day offset as a Wire protobuf message. None of its fields is required, so build never
 * fails. The nested adapter writes the fields in tag order 1 to 4, followed by any unknown fields.
 * When reading, it passes each recognised tag to the matching Builder setter. The message is
 * immutable, and newBuilder is the route for making a changed copy.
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

public final class GetDayComicsListReq extends Message<GetDayComicsListReq, GetDayComicsListReq.Builder> {
    public static final ProtoAdapter<GetDayComicsListReq> ADAPTER = new ProtoAdapter_GetDayComicsListReq();
    /**
     * These defaults describe proto-level values for absent fields. An unset field in an instance
     * stays null.
     */
    public static final Integer DEFAULT_DAY_OFFSET = 0;
    public static final Integer DEFAULT_OPER_TYPE = 0;
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * day_offset is signed INT32 and is not zigzag-encoded. A negative value such as −1 takes ten
     * bytes on the wire, while small positive values take one.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer day_offset;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer oper_type;
    /**
     * The bytes are passed through without being interpreted. An empty ByteString set explicitly
     * is still encoded, as a zero-length field, unlike null, which is skipped.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    /**
     * This is an unsigned 64-bit value in a signed Long, so values above 2^63−1 read back as
     * negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public static final class Builder extends Message.Builder<GetDayComicsListReq, Builder> {
        public Integer day_offset;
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

        public Builder setDayOffset(Integer day_offset) {
            this.day_offset = day_offset;
            return this;
        }

        public GetDayComicsListReq build() {
            // Every field is optional, so this always succeeds and passes any unset field on as
            // null.
            return new GetDayComicsListReq(this.uid, this.oper_type, this.param, this.day_offset, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetDayComicsListReq extends ProtoAdapter<GetDayComicsListReq> {
        public ProtoAdapter_GetDayComicsListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetDayComicsListReq.class);
        }

        public int encodedSize(GetDayComicsListReq value) {
            // The terms match encode one for one. A null field adds 0 bytes, so a fully empty
            // message with no unknown fields has size 0.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.oper_type)) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param)) + ProtoAdapter.INT32.encodedSizeWithTag(4, value.day_offset)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetDayComicsListReq value) throws IOException {
            // Each encodeWithTag writes nothing for a null value, so only the fields that are set
            // reach the wire.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.oper_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.day_offset);
            writer.writeBytes(value.unknownFields());
        }

        public GetDayComicsListReq decode(ProtoReader reader) throws IOException {
            long token = reader.beginMessage();
            Builder builder = new Builder();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A tag that appears more than once keeps only its last value, because every case
                // overwrites through a setter.
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOperType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setParam(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 4:
                        builder.setDayOffset(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept in their raw encoding so that re-encoding
                        // returns them unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public GetDayComicsListReq redact(GetDayComicsListReq value) {
            // None of the four fields is marked redacted, so only the unknown fields are stripped
            // and uid, oper_type, param and day_offset survive.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetDayComicsListReq(Long uid, Integer oper_type, ByteString param, Integer day_offset) {
        this(uid, oper_type, param, day_offset, ByteString.EMPTY);
    }

    public GetDayComicsListReq(Long uid, Integer oper_type, ByteString param, Integer day_offset, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.oper_type = oper_type;
        // ByteString is immutable, so storing the reference directly cannot let later changes
        // reach the message.
        this.param = param;
        this.day_offset = day_offset;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.oper_type = this.oper_type;
        builder.param = this.param;
        builder.day_offset = this.day_offset;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetDayComicsListReq)) {
            return false;
        }
        GetDayComicsListReq o = (GetDayComicsListReq) other;
        // Every field is compared null-safely, so absent fields match only other absent fields.
        // param is compared by its byte content.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid) && Internal.equals(this.oper_type, o.oper_type) && Internal.equals(this.param, o.param) && Internal.equals(this.day_offset, o.day_offset);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // The four fields are folded in with multiplier 37 in tag order, with null counting as 0,
        // and day_offset is added last. The result is cached in the inherited field unless it is
        // 0.
        int hashCode = ((((((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.oper_type != null ? this.oper_type.hashCode() : 0)) * 37) + (this.param != null ? this.param.hashCode() : 0)) * 37;
        if (this.day_offset != null) {
            i = this.day_offset.hashCode();
        } else {
            i = 0;
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    /**
     * Only fields that are set are listed. For example, uid=5 with day_offset=−1 gives
     * "GetDayComicsListReq{uid=5, day_offset=-1}".
     */
    public String toString() {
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
        if (this.day_offset != null) {
            builder.append(", day_offset=");
            builder.append(this.day_offset);
        }
        return builder.replace(0, 2, "GetDayComicsListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // The output can be read back with ADAPTER.decode. There is no parseFrom helper on this
        // type.
        return ADAPTER.encode(this);
    }
}
