/*
 * Defines an immutable protobuf message holding a uuid, a room id, an action type and a geohash
 * key, together with the Wire adapter that serializes it. A caller fills a Builder, calls build,
 * and then turns the message into bytes with toByteArray, which runs the adapter's encode. The
 * adapter's decode rebuilds a message through the same Builder and keeps any unrecognised tags as
 * unknown fields. Unlike the other messages here, this type exposes no getters or parseFrom, so
 * readers use the public final fields directly.
 */
package com.xiaomi.channel.proto.FaceToFace;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GroupActionReq extends Message<GroupActionReq, GroupActionReq.Builder> {
    /**
     * Shared codec, passed to Message by the constructors and used by toByteArray.
     */
    public static final ProtoAdapter<GroupActionReq> ADAPTER = new ProtoAdapter_GroupActionReq();
    /**
     * These fallback constants are never written into the fields. An absent field stays null, and
     * encode leaves it out of the output.
     */
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_ROOMID = "";
    public static final Integer DEFAULT_ACTIONTYPE = 0;
    public static final String DEFAULT_GEOHASHKEY = "";
    private static final long serialVersionUID = 0;
    /**
     * The tags 1 to 4 declared here must match the literal numbers in encodedSize, encode and
     * decode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String roomId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer actionType;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String geohashKey;

    /**
     * For hand-built messages: no unknown bytes are attached.
     */
    public GroupActionReq(Long uuid, String roomId, Integer actionType, String geohashKey) {
        this(uuid, roomId, actionType, geohashKey, ByteString.EMPTY);
    }

    /**
     * Called by Builder.build. unknownFields preserves tags that this class does not model, so
     * they survive re-encoding.
     */
    public GroupActionReq(Long uuid, String roomId, Integer actionType, String geohashKey, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.roomId = roomId;
        this.actionType = actionType;
        this.geohashKey = geohashKey;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so build on the result gives a message equal
        // to this one until a setter changes something.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.roomId = this.roomId;
        builder.actionType = this.actionType;
        builder.geohashKey = this.geohashKey;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GroupActionReq)) {
            return false;
        }
        GroupActionReq o = (GroupActionReq) other;
        // Unknown bytes count toward equality, and Internal.equals treats a pair of nulls as
        // equal.
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.uuid, o.uuid) && com.squareup.wire.internal.Internal.equals(this.roomId, o.roomId) && com.squareup.wire.internal.Internal.equals(this.actionType, o.actionType) && com.squareup.wire.internal.Internal.equals(this.geohashKey, o.geohashKey);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Cached in the inherited hashCode field. A value of 0 means it has not been computed yet,
        // so a true hash of 0 is just recomputed each time.
        int result = this.hashCode;
        if (result == 0) {
            int unknownHash = unknownFields().hashCode();
            int uuidHash = this.uuid != null ? this.uuid.hashCode() : 0;
            int roomIdHash = this.roomId != null ? this.roomId.hashCode() : 0;
            int actionTypeHash = this.actionType != null ? this.actionType.hashCode() : 0;
            int geohashKeyHash = 0;
            if (this.geohashKey != null) {
                geohashKeyHash = this.geohashKey.hashCode();
            }
            // Each field is folded in with a multiplier of 37. For example, with unknown-field
            // hash U, uuid 2 and the rest null, the result is U·37⁴ + 2·37³.
            result = (((((((unknownHash * 37) + uuidHash) * 37) + roomIdHash) * 37) + actionTypeHash) * 37) + geohashKeyHash;
            this.hashCode = result;
        }
        return result;
    }

    @Override // java.lang.Object
    public String toString() {
        // Only non-null fields are listed, each with a ", " prefix that the final replace turns
        // into the opening "GroupActionReq{".
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        if (this.roomId != null) {
            builder.append(", roomId=").append(this.roomId);
        }
        if (this.actionType != null) {
            builder.append(", actionType=").append(this.actionType);
        }
        if (this.geohashKey != null) {
            builder.append(", geohashKey=").append(this.geohashKey);
        }
        return builder.replace(0, 2, "GroupActionReq{").append('}').toString();
    }

    /**
     * Setters return the builder so calls can be chained. No setter checks its value, so null
     * simply means the field is absent.
     */
    public static final class Builder extends Message.Builder<GroupActionReq, Builder> {
        public Integer actionType;
        public String geohashKey;
        public String roomId;
        public Long uuid;

        public Builder() {
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setActionType(Integer actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setGeohashKey(String geohashKey) {
            this.geohashKey = geohashKey;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public GroupActionReq build() {
            // Packages the unknown fields gathered by decode or newBuilder into the new message.
            return new GroupActionReq(this.uuid, this.roomId, this.actionType, this.geohashKey, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GroupActionReq extends ProtoAdapter<GroupActionReq> {
        public ProtoAdapter_GroupActionReq() {
            // Marked LENGTH_DELIMITED so that, when nested, the message is framed by its byte
            // length.
            super(FieldEncoding.LENGTH_DELIMITED, GroupActionReq.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(GroupActionReq value) {
            // Null fields contribute 0 bytes. The sum must equal what encode writes, or any length
            // prefix built from it would be wrong.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.roomId) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.actionType) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.geohashKey) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, GroupActionReq value) throws IOException {
            // Fields are written in ascending tag order, null values are skipped, and the unknown
            // bytes go last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.roomId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.actionType);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.geohashKey);
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public GroupActionReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop so that the reader stops at this
            // message's boundary.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 signals that no bytes remain for this message.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // A repeated tag overwrites the earlier value through the setter, so the last
                    // occurrence is kept.
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 3) {
                    builder.setActionType(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 4) {
                    // An unknown tag is read using its peeked wire type and stored, so that
                    // toByteArray writes it back out.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Only tag 4 can reach this branch, because tags 1 to 3 and every other tag
                    // were handled above.
                    builder.setGeohashKey(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public GroupActionReq redact(GroupActionReq value) {
            // No field here is marked as redacted, so redaction only removes the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public byte[] toByteArray() {
        // Encodes this message through ADAPTER into a new byte array, producing exactly
        // encodedSize bytes.
        return ADAPTER.encode(this);
    }
}
