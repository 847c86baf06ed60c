/*
 * Carries a request to set a feed's top status as an immutable protobuf message on the Square Wire
 * runtime. It holds a user id and a feed id that must both be present, plus an optional zone id
 * and status. Messages come from the Builder, filled by hand, by newBuilder, or by the nested
 * adapter's decode, which reads tags 1 to 4 and keeps every other tag as unknown fields. The
 * shared ADAPTER writes a message back to bytes through toByteArray. Unknown fields stay with the
 * message through a decode, newBuilder and encode round trip; only redact drops them.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 置顶帖子请求
 */
public final class SetFeedTopStatusReq extends Message<SetFeedTopStatusReq, SetFeedTopStatusReq.Builder> {
    /**
     * One stateless codec shared by every instance: the constructor passes it to Message, and
     * toByteArray encodes with it.
     */
    public static final ProtoAdapter<SetFeedTopStatusReq> ADAPTER = new ProtoAdapter_SetFeedTopStatusReq();

    private static final long serialVersionUID = 0;

    /**
     * Protobuf default values for each field. This class never puts them in place of null, so an
     * unset zoneId or status stays null.
     */
    public static final Long DEFAULT_UUID = 0L;

    public static final String DEFAULT_FEEDID = "";

    public static final Integer DEFAULT_ZONEID = 0;

    public static final Integer DEFAULT_STATUS = 0;

    /**
     * 用户ID
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    /**
     * feed ID
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feedId;

    /**
     * 圈子id
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zoneId;

    /**
     * 置顶状态
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;

    /**
     * Builds a message with no unknown bytes. Unlike Builder.build, it does not check the required
     * fields.
     */
    public SetFeedTopStatusReq(Long uuid, String feedId, Integer zoneId, Integer status) {
        this(uuid, feedId, zoneId, status, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of unrecognised tags. Message keeps them and returns them
     * from unknownFields().
     */
    public SetFeedTopStatusReq(Long uuid, String feedId, Integer zoneId, Integer status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.feedId = feedId;
        this.zoneId = zoneId;
        this.status = status;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so calling build() on an untouched builder
        // gives an equal message.
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.feedId = feedId;
        builder.zoneId = zoneId;
        builder.status = status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SetFeedTopStatusReq)) return false;
        SetFeedTopStatusReq o = (SetFeedTopStatusReq) other;
        // uuid and feedId are compared by calling equals on this side's value, so they must be
        // non-null, which build() ensures. The optional fields go through Internal.equals, where
        // two nulls count as equal.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && feedId.equals(o.feedId)
                && com.squareup.wire.internal.Internal.equals(zoneId, o.zoneId)
                && com.squareup.wire.internal.Internal.equals(status, o.status);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the hashCode field inherited from Message, where 0 means not yet
        // computed, so a message whose hash works out to 0 is recomputed on every call. Each step
        // multiplies by 37 and adds the next field's hash; a null optional field adds 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uuid.hashCode();
            result = result * 37 + feedId.hashCode();
            result = result * 37 + (zoneId != null ? zoneId.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended after a ", " separator; absent optional fields are left
        // out.
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(uuid);
        builder.append(", feedId=").append(feedId);
        if (zoneId != null) builder.append(", zoneId=").append(zoneId);
        if (status != null) builder.append(", status=").append(status);
        // The first separator is replaced with the class prefix. For example ", uuid=7, feedId=a1"
        // becomes "SetFeedTopStatusReq{uuid=7, feedId=a1}".
        return builder.replace(0, 2, "SetFeedTopStatusReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Mutable holder whose public fields can be set directly or through the chained setters.
     * decode and newBuilder both fill one.
     */
    public static final class Builder extends Message.Builder<SetFeedTopStatusReq, Builder> {
        public Long uuid;

        public String feedId;

        public Integer zoneId;

        public Integer status;

        public Builder() {
        }

        /**
         * 用户ID
         */
        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * feed ID
         */
        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        /**
         * 圈子id
         */
        public Builder setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        /**
         * 置顶状态
         */
        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        @Override
        public SetFeedTopStatusReq build() {
            // uuid and feedId are required on the wire, so build refuses to make a message without
            // them. Internal.missingRequiredFields names only the null ones in the thrown
            // exception, for example just "feedId" when uuid was set.
            if (uuid == null
                    || feedId == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(uuid, "uuid",
                        feedId, "feedId");
            }
            return new SetFeedTopStatusReq(uuid, feedId, zoneId, status, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SetFeedTopStatusReq extends ProtoAdapter<SetFeedTopStatusReq> {
        public ProtoAdapter_SetFeedTopStatusReq() {
            // LENGTH_DELIMITED means the message is written as a length-prefixed field when it is
            // nested in another message.
            super(FieldEncoding.LENGTH_DELIMITED, SetFeedTopStatusReq.class);
        }

        @Override
        public int encodedSize(SetFeedTopStatusReq value) {
            // Adds up each field's tag-plus-value size; a null value adds nothing, and the unknown
            // bytes count at their raw length. This sum must stay in step with what encode writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feedId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.zoneId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.status)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetFeedTopStatusReq value) throws IOException {
            // Fields are written in tag order and null ones are skipped. The preserved unknown
            // bytes follow unchanged.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feedId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.zoneId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.status);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SetFeedTopStatusReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage, which closes this
            // message's bounds.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // If a tag repeats, the setter overwrites the earlier value, so the last
                        // occurrence wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // kept, so a later encode writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build() enforces the required fields here too, so bytes that lack tag 1 or tag 2
            // make decode throw.
            return builder.build();
        }

        @Override
        public SetFeedTopStatusReq redact(SetFeedTopStatusReq value) {
            // Clears only the unknown fields. No field is marked for redaction, so uuid, feedId,
            // zoneId and status are all kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
