/*
 * Carries a uuid, a feedId, and optional zoneId and status values, and converts them to and from
 * protobuf bytes with Wire. A Builder collects the fields, and its build() refuses a null uuid or
 * feedId. The shared ADAPTER then writes tags 1 to 4 in order, followed by any unknown fields it
 * carried. Its decode reverses this by feeding each tag into a Builder. toByteArray is the
 * encoding entry point, and newBuilder turns a message back into an editable Builder.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SetFeedRecommendStatusReq
        extends Message<SetFeedRecommendStatusReq, SetFeedRecommendStatusReq.Builder> {
    /**
     * Handed to the base Message by each constructor so the message encodes with it.
     */
    public static final ProtoAdapter<SetFeedRecommendStatusReq> ADAPTER = new ProtoAdapter_SetFeedRecommendStatusReq();
    public static final String DEFAULT_FEEDID = "";
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    public static final Integer DEFAULT_ZONEID = Integer.valueOf(0);

    /**
     * Gives a message with no unknown fields. Like the full constructor it does no null checks;
     * those happen in Builder.build().
     */
    public SetFeedRecommendStatusReq(Long uuid, String feedId, Integer zoneId, Integer status) {
        this(uuid, feedId, zoneId, status, ByteString.EMPTY);
    }

    public SetFeedRecommendStatusReq(Long uuid, String feedId, Integer zoneId, Integer status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.feedId = feedId;
        this.zoneId = zoneId;
        this.status = status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.feedId = this.feedId;
        builder.zoneId = this.zoneId;
        builder.status = this.status;
        // Unknown fields are copied so edits made through the Builder keep them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SetFeedRecommendStatusReq)) {
            return false;
        }
        SetFeedRecommendStatusReq setFeedRecommendStatusReq = (SetFeedRecommendStatusReq) obj;
        // The nested checks stop at the first difference. uuid and feedId use plain equals and
        // assume non-null values, while zoneId and status go through Internal.equals, where null
        // matches null.
        if (unknownFields().equals(setFeedRecommendStatusReq.unknownFields())) {
            if (this.uuid.equals(setFeedRecommendStatusReq.uuid)) {
                if (this.feedId.equals(setFeedRecommendStatusReq.feedId)) {
                    if (Internal.equals(this.zoneId, setFeedRecommendStatusReq.zoneId)) {
                        if (Internal.equals(this.status, setFeedRecommendStatusReq.status)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed, so a real hash of 0 is recomputed each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds fields in tag order with multiplier 37, and a null zoneId or status adds 0. So a
        // message with zoneId null hashes like one with zoneId 0 (Integer 0 hashes to 0), even
        // though equals tells them apart.
        i = (((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.feedId.hashCode();
        i = (i * 37) + (this.zoneId != null ? this.zoneId.hashCode() : 0);
        i = (i * 37) + (this.status != null ? this.status.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The leading ", " is replaced by the class prefix below; uuid 1, feedId "f" and status 2
        // with no zone print as SetFeedRecommendStatusReq{uuid=1, feedId=f, status=2}.
        stringBuilder.append(", uuid=");
        stringBuilder.append(this.uuid);
        stringBuilder.append(", feedId=");
        stringBuilder.append(this.feedId);
        if (this.zoneId != null) {
            stringBuilder.append(", zoneId=");
            stringBuilder.append(this.zoneId);
        }
        if (this.status != null) {
            stringBuilder.append(", status=");
            stringBuilder.append(this.status);
        }
        return stringBuilder.replace(0, 2, "SetFeedRecommendStatusReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_SetFeedRecommendStatusReq
            extends ProtoAdapter<SetFeedRecommendStatusReq> {
        public ProtoAdapter_SetFeedRecommendStatusReq() {
            super(FieldEncoding.LENGTH_DELIMITED, SetFeedRecommendStatusReq.class);
        }

        @Override
        public int encodedSize(SetFeedRecommendStatusReq setFeedRecommendStatusReq) {
            // Adds the sizes of tags 1 to 4 to the unknown bytes, and null optional fields add
            // nothing. For example, uuid 1 (2 bytes), feedId "f" (3 bytes) and status 2 (2 bytes)
            // total 7 with no zone.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, setFeedRecommendStatusReq.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, setFeedRecommendStatusReq.feedId)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, setFeedRecommendStatusReq.zoneId)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, setFeedRecommendStatusReq.status) + setFeedRecommendStatusReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetFeedRecommendStatusReq setFeedRecommendStatusReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, setFeedRecommendStatusReq.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, setFeedRecommendStatusReq.feedId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, setFeedRecommendStatusReq.zoneId);
            // Known fields go out in tag order and the unknown bytes last; a null zoneId or status
            // writes nothing.
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, setFeedRecommendStatusReq.status);
            writer.writeBytes(setFeedRecommendStatusReq.unknownFields());
        }

        @Override
        public SetFeedRecommendStatusReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 means the input is used up, which ends the loop so the beginMessage
                // token can be closed with endMessage.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        // If a tag is duplicated, the later value overwrites the earlier one.
                        builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Any other tag is decoded raw by its wire type and kept, so it survives a
                        // decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws if tag 1 or tag 2 was never read.
            return builder.build();
        }

        @Override
        public SetFeedRecommendStatusReq redact(SetFeedRecommendStatusReq setFeedRecommendStatusReq) {
            // Strips only the unknown fields; all four declared fields stay.
            Builder newBuilder = setFeedRecommendStatusReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<SetFeedRecommendStatusReq, Builder> {
        public String feedId;
        public Integer status;
        public Long uuid;
        public Integer zoneId;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        @Override
        public SetFeedRecommendStatusReq build() {
            // Only uuid and feedId are required, so zoneId and status may be null. If either
            // required field is missing, the exception from Internal.missingRequiredFields is
            // thrown with both names and values.
            if (this.uuid != null && this.feedId != null) {
                return new SetFeedRecommendStatusReq(this.uuid, this.feedId, this.zoneId, this.status, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.uuid, "uuid", this.feedId, "feedId");
        }
    }

    private static final long serialVersionUID = 0;
    /**
     * The annotations bind each field to its tag and adapter and mark uuid and feedId REQUIRED,
     * which matches the check in build().
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feedId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zoneId;
}
