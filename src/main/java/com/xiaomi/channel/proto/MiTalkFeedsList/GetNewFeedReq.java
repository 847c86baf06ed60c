/*
 * Immutable request message with three optional scalar fields (tags 1 to 3) that the nested Wire
 * adapter writes to and reads from protobuf bytes. Callers fill a Builder and call build, or call
 * newBuilder on an existing instance to copy its fields and unknown fields before changing them.
 * Decoding feeds each value into a fresh Builder, and any tag the class does not know is kept as
 * raw bytes that encode writes back out. equals, hashCode and toString all treat a null field as
 * unset.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetNewFeedReq extends Message<GetNewFeedReq, GetNewFeedReq.Builder> {

    /**
     * 序列化版本UID.
     */
    private static final long serialVersionUID = 0L;

    /**
     * 对象, 可以用来序列化重建proto.
     */
    public static final ProtoAdapter<GetNewFeedReq> ADAPTER = new ProtoAdapter_GetNewFeedReq();

    /**
     * 用户uid
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    /**
     * 最近一次更新时间
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long last_update_time;

    /**
     * 最近一次更新类型
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer last_type;

    public static final Long DEFAULT_UID = 0L;

    public static final Long DEFAULT_LAST_UPDATE_TIME = 0L;

    public static final Integer DEFAULT_LAST_TYPE = 0;

    /**
     * Convenience constructor with no unknown fields attached, so encoding writes only the three
     * known tags.
     */
    public GetNewFeedReq(Long uid, Long last_update_time, Integer last_type) {
        this(uid, last_update_time, last_type, ByteString.EMPTY);
    }

    /**
     * unknownFields goes to the Message base class, which keeps it for unknownFields(), equals,
     * hashCode and re-encoding.
     */
    public GetNewFeedReq(Long uid, Long last_update_time, Integer last_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.last_update_time = last_update_time;
        this.last_type = last_type;
    }

    /**
     * Copies every field and the unknown fields, so calling build on the result without changes
     * gives an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        builder.last_update_time = last_update_time;
        builder.last_type = last_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable counterpart of the message; fields may be assigned directly or through the chaining
     * setters, and a field left null is not encoded.
     */
    public static final class Builder extends Message.Builder<GetNewFeedReq, Builder> {
        public Long uid;

        public Long last_update_time;

        public Integer last_type;

        public Builder() {
        }

        /**
         * 设置uid
         * @param uid uid
         */
        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        /**
         * 设置last update time
         * @param last_update_time last update time
         */
        public Builder setLastUpdateTime(Long last_update_time) {
            this.last_update_time = last_update_time;
            return this;
        }

        /**
         * 设置last_type
         * @param last_type last type
         */
        public Builder setLastType(Integer last_type) {
            this.last_type = last_type;
            return this;
        }

        @Override
        public GetNewFeedReq build() {
            // No field is required here, so build never throws; an all-null builder yields a
            // message that encodes to nothing but its unknown fields.
            return new GetNewFeedReq(uid, last_update_time, last_type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetNewFeedReq extends ProtoAdapter<GetNewFeedReq> {
        public ProtoAdapter_GetNewFeedReq() {
            // LENGTH_DELIMITED means this message gets a length prefix when it is nested inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, GetNewFeedReq.class);
        }

        @Override
        public int encodedSize(GetNewFeedReq value) {
            // Null fields add 0 bytes. Example: uid=300 alone costs 1 key byte plus 2 varint
            // bytes, 3 in all; a negative Long is read as an unsigned 64-bit value and takes 10
            // varint bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.last_update_time)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.last_type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetNewFeedReq value) throws IOException {
            // Tags are written in ascending order with the unknown bytes last, the same parts that
            // encodedSize adds up.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.last_update_time);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.last_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetNewFeedReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must reach endMessage so the reader can check that it
            // stopped at this message's end and return to the outer one.
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of the message; a tag seen twice overwrites the
            // earlier value because each setter just assigns.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setLastUpdateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setLastType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // The wire type is peeked so the raw adapter reads exactly one value of
                        // that type, and the field keeps that encoding when written again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding,
                                fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetNewFeedReq redact(GetNewFeedReq value) {
            // Only unknown fields are dropped; the three known fields are copied as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetNewFeedReq)) {
            return false;
        }
        GetNewFeedReq o = (GetNewFeedReq) other;
        // Internal.equals is null-safe, so two messages that both leave a field null still compare
        // equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(uid, o.uid)
                && com.squareup.wire.internal.Internal.equals(last_update_time, o.last_update_time)
                && com.squareup.wire.internal.Internal.equals(last_type, o.last_type);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (last_update_time != null ? last_update_time.hashCode() : 0);
            result = result * 37 + (last_type != null ? last_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uid != null) {
            builder.append(", uid=");
            builder.append(uid);
        }
        if (last_update_time != null) {
            builder.append(", last_update_time=");
            builder.append(last_update_time);
        }
        if (last_type != null) {
            builder.append(", last_type=");
            builder.append(last_type);
        }
        // Each present field is prefixed with ", " and the first two characters are then replaced
        // by the class name. Example: uid=7, last_type=2 gives "GetNewFeedReq{uid=7,
        // last_type=2}"; with nothing set the result is "GetNewFeedReq{}".
        return builder.replace(0, 2, "GetNewFeedReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

}
