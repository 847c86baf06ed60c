/*
 * Holds a request made of a 64-bit uuid, a 32-bit id and an ordered list of 32-bit channel ids,
 * and turns it into protobuf bytes and back through the nested adapter. A Builder collects the
 * values. Ids are added through addAllChannelId or, during decode, one for each tag 3 that is
 * read. The constructor then takes a copy that cannot be changed, and newBuilder hands back a
 * separate mutable copy, so editing a Builder never alters an existing message. Unrecognised tags
 * are kept as unknown fields and written back after the known ones.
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
import java.util.List;

public final class UpdateChannelSortReq extends Message<UpdateChannelSortReq, UpdateChannelSortReq.Builder> {
    public static final ProtoAdapter<UpdateChannelSortReq> ADAPTER = new UpdateChannelSortReq.ProtoAdapter_UpdateChannelSortReq();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UUID = 0L;
    public static final Integer DEFAULT_ZONEID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer zoneId;
    /**
     * Unlike the scalar fields, this list is not null in a built message: it is empty when no ids
     * were given, and encode and decode both keep its order.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REPEATED
    )
    public final List<Integer> channelId;

    public static final class Builder extends Message.Builder<UpdateChannelSortReq, UpdateChannelSortReq.Builder> {
        public Long uuid;
        public Integer zoneId;
        public List<Integer> channelId;

        public Builder() {
            // Starts with an empty list so that addAllChannelId and decode can append without a
            // null check; setting it to null makes the constructor's copy step fail.
            this.channelId = Internal.newMutableList();
        }

        public UpdateChannelSortReq.Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public UpdateChannelSortReq.Builder setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        /**
         * This appends to the current list. Null elements are rejected first.
         */
        public UpdateChannelSortReq.Builder addAllChannelId(List<Integer> channelId) {
            Internal.checkElementsNotNull(channelId);
            // Duplicates are kept: adding [4, 2] and then [2] leaves [4, 2, 2], and nothing in
            // this Builder clears the list.
            this.channelId.addAll(channelId);
            return this;
        }

        public UpdateChannelSortReq build() {
            // The message constructor copies the list, so later changes to this Builder's list do
            // not reach the built message.
            return new UpdateChannelSortReq(this.uuid, this.zoneId, this.channelId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateChannelSortReq extends ProtoAdapter<UpdateChannelSortReq> {
        public ProtoAdapter_UpdateChannelSortReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateChannelSortReq.class);
        }

        public int encodedSize(UpdateChannelSortReq value) {
            // The repeated adapter sums every element with its own tag 3; an empty list adds 0
            // bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.zoneId) + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(3, value.channelId) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateChannelSortReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.zoneId);
            // Writes one tag 3 entry per id, in list order; for example, ids [9, 3] produce the
            // values 9 and then 3.
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 3, value.channelId);
            writer.writeBytes(value.unknownFields());
        }

        public UpdateChannelSortReq decode(ProtoReader reader) throws IOException {
            UpdateChannelSortReq.Builder builder = new UpdateChannelSortReq.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // Each tag 3 value is appended, so the list is rebuilt in the order the
                        // values were read.
                        builder.channelId.add(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Only the unknown fields are removed; uuid, zoneId and the channel id list pass through.
         */
        public UpdateChannelSortReq redact(UpdateChannelSortReq value) {
            UpdateChannelSortReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }


    public UpdateChannelSortReq(Long uuid, Integer zoneId, List<Integer> channelId) {
        this(uuid, zoneId, channelId, ByteString.EMPTY);
    }

    public UpdateChannelSortReq(Long uuid, Integer zoneId, List<Integer> channelId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.zoneId = zoneId;
        // Takes an unmodifiable copy, so the message cannot be changed through the caller's list
        // or through this field.
        this.channelId = Internal.immutableCopyOf("channelId", channelId);
    }

    public UpdateChannelSortReq.Builder newBuilder() {
        UpdateChannelSortReq.Builder builder = new UpdateChannelSortReq.Builder();
        builder.uuid = this.uuid;
        builder.zoneId = this.zoneId;
        // Gives the Builder its own mutable list, so calling addAllChannelId on it leaves this
        // message's list untouched.
        builder.channelId = Internal.copyOf("channelId", this.channelId);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof UpdateChannelSortReq)) {
            return false;
        } else {
            UpdateChannelSortReq req = (UpdateChannelSortReq)other;
            // Lists are compared element by element in order, so [1, 2] and [2, 1] make different
            // requests.
            return !this.unknownFields().equals(req.unknownFields()) ? false : (!Internal.equals(this.uuid, req.uuid) ? false : (!Internal.equals(this.zoneId, req.zoneId) ? false : this.channelId.equals(req.channelId)));
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.zoneId != null ? this.zoneId.hashCode() : 0);
            // No null check is needed for channelId, because the constructor never stores a null
            // list.
            result = result * 37 + this.channelId.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }

        if (this.zoneId != null) {
            builder.append(", zoneId=").append(this.zoneId);
        }

        // An empty list is left out of the text, the same as a null scalar: uuid 5 with no ids
        // gives UpdateChannelSortReq{uuid=5}.
        if (!this.channelId.isEmpty()) {
            builder.append(", channelId=").append(this.channelId);
        }

        return builder.replace(0, 2, "UpdateChannelSortReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

}
