/*
 * Defines an immutable protobuf message carrying a code, a uuid, a room id, a repeated list of
 * MemberInfo entries, a push type and a geohash key, along with the Wire adapter that turns it
 * into bytes and back. Instances come either from the Builder or from parseFrom. parseFrom runs
 * the adapter's decode loop, which fills a Builder tag by tag and then calls build, where the
 * member list is frozen into an immutable copy. newBuilder goes the other way, seeding a mutable
 * Builder so a changed copy can be made. The getters return fallback values for absent fields,
 * while the has-methods tell an absent field apart from one that holds a default value.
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
import java.util.ArrayList;
import java.util.List;

public final class BuildGroupRsp extends Message<BuildGroupRsp, BuildGroupRsp.Builder> {
    /**
     * Shared codec for this type. The constructors pass it to Message so an instance can encode
     * itself, and parseFrom decodes through it.
     */
    public static final ProtoAdapter<BuildGroupRsp> ADAPTER = new ProtoAdapter_BuildGroupRsp();
    /**
     * Fallbacks used by getters when a field is null. Building and decoding never write these into
     * the fields, so an absent field stays null on the message itself.
     */
    public static final Integer DEFAULT_CODE = 0;
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_ROOMID = "";
    public static final Integer DEFAULT_PUSHTYPE = 0;
    public static final String DEFAULT_GEOHASHKEY = "";
    private static final long serialVersionUID = 0;
    /**
     * The tag numbers on these annotations must match the literal tags used in encodedSize, encode
     * and decode below. Changing one without the others makes existing bytes decode into the wrong
     * field.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer code;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String roomId;
    /**
     * Being repeated, each list element goes on the wire as its own tag-4 record, and decode
     * appends one element for each tag-4 record it reads.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.FaceToFace.MemberInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MemberInfo> memberList;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer pushType;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String geohashKey;

    /**
     * Convenience form for hand-built messages that carry no unrecognised wire data.
     */
    public BuildGroupRsp(Integer code, Long uuid, String roomId, List<MemberInfo> memberList, Integer pushType, String geohashKey) {
        this(code, uuid, roomId, memberList, pushType, geohashKey, ByteString.EMPTY);
    }

    /**
     * Used by Builder.build. unknownFields holds the raw bytes of tags this class does not know,
     * so that a decode followed by an encode keeps them.
     */
    public BuildGroupRsp(Integer code, Long uuid, String roomId, List<MemberInfo> memberList, Integer pushType, String geohashKey, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.uuid = uuid;
        this.roomId = roomId;
        // Freezes a copy of the list, so later changes to the builder's or the caller's list
        // cannot alter this message.
        this.memberList = com.squareup.wire.internal.Internal.immutableCopyOf("memberList", memberList);
        this.pushType = pushType;
        this.geohashKey = geohashKey;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        // The member list is copied into a fresh mutable list, so adding to the returned builder
        // leaves this message unchanged.
        Builder builder = new Builder();
        builder.code = this.code;
        builder.uuid = this.uuid;
        builder.roomId = this.roomId;
        builder.memberList = com.squareup.wire.internal.Internal.copyOf("memberList", this.memberList);
        builder.pushType = this.pushType;
        builder.geohashKey = this.geohashKey;
        // Carrying the unknown bytes over means a copy rebuilt from this builder still re-encodes
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BuildGroupRsp)) {
            return false;
        }
        BuildGroupRsp o = (BuildGroupRsp) other;
        // Unknown fields take part in equality, so two messages with equal known fields but
        // different unrecognised bytes are not equal. Internal.equals counts two nulls as equal.
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.code, o.code) && com.squareup.wire.internal.Internal.equals(this.uuid, o.uuid) && com.squareup.wire.internal.Internal.equals(this.roomId, o.roomId) && this.memberList.equals(o.memberList) && com.squareup.wire.internal.Internal.equals(this.pushType, o.pushType) && com.squareup.wire.internal.Internal.equals(this.geohashKey, o.geohashKey);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The hash is cached in a field inherited from Message, with 0 meaning "not yet computed".
        // A message whose real hash is 0 just recomputes it on each call, which is harmless
        // because every field is final.
        int result = this.hashCode;
        if (result == 0) {
            int unknownHash = unknownFields().hashCode();
            int codeHash = this.code != null ? this.code.hashCode() : 0;
            int uuidHash = this.uuid != null ? this.uuid.hashCode() : 0;
            int roomIdHash = this.roomId != null ? this.roomId.hashCode() : 0;
            int memberListHash = this.memberList.hashCode();
            int pushTypeHash = this.pushType != null ? this.pushType.hashCode() : 0;
            int geohashKeyHash = 0;
            if (this.geohashKey != null) {
                geohashKeyHash = this.geohashKey.hashCode();
            }
            // Each step multiplies by 37 and then adds the next field's hash. For example, with
            // unknown-field hash U, code 1 and all other fields null or empty, the result is U·37⁶
            // + 37⁵ plus the hash of the empty list.
            result = ((((((((((unknownHash * 37) + codeHash) * 37) + uuidHash) * 37) + roomIdHash) * 37) + memberListHash) * 37) + pushTypeHash) * 37 + geohashKeyHash;
            this.hashCode = result;
        }
        return result;
    }

    @Override // java.lang.Object
    public String toString() {
        // Each present field is appended with a leading ", ", and an empty member list is left
        // out.
        StringBuilder builder = new StringBuilder();
        if (this.code != null) {
            builder.append(", code=").append(this.code);
        }
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        if (this.roomId != null) {
            builder.append(", roomId=").append(this.roomId);
        }
        if (!this.memberList.isEmpty()) {
            builder.append(", memberList=").append(this.memberList);
        }
        if (this.pushType != null) {
            builder.append(", pushType=").append(this.pushType);
        }
        if (this.geohashKey != null) {
            builder.append(", geohashKey=").append(this.geohashKey);
        }
        // The first two characters, the leading ", ", are swapped for the class name. With no
        // fields set, the empty buffer becomes "BuildGroupRsp{}", and with code 0 and uuid 5 the
        // result is "BuildGroupRsp{code=0, uuid=5}".
        return builder.replace(0, 2, "BuildGroupRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<BuildGroupRsp, Builder> {
        public Integer code;
        public String geohashKey;
        /**
         * Starts as an empty mutable list, and decode adds to it directly rather than through a
         * setter.
         */
        public List<MemberInfo> memberList = com.squareup.wire.internal.Internal.newMutableList();
        public Integer pushType;
        public String roomId;
        public Long uuid;

        public Builder() {
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        /**
         * This appends the given elements to the current list. It throws if any element is null.
         * The list is copied only later, when build() runs.
         */
        public Builder addAllMemberList(List<MemberInfo> memberList) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(memberList);
            this.memberList.addAll(memberList);
            return this;
        }

        public Builder setPushType(Integer pushType) {
            this.pushType = pushType;
            return this;
        }

        public Builder setGeohashKey(String geohashKey) {
            this.geohashKey = geohashKey;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public BuildGroupRsp build() {
            // The builder's live list is handed over, and the constructor makes the immutable
            // copy, so the builder can keep being used after build.
            return new BuildGroupRsp(this.code, this.uuid, this.roomId, this.memberList, this.pushType, this.geohashKey, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_BuildGroupRsp extends ProtoAdapter<BuildGroupRsp> {
        public ProtoAdapter_BuildGroupRsp() {
            // LENGTH_DELIMITED means that when this message is nested in another, it is written as
            // a length-prefixed field.
            super(FieldEncoding.LENGTH_DELIMITED, BuildGroupRsp.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(BuildGroupRsp value) {
            // Null fields add nothing, and the list adds the size of each element with its tag.
            // This sum must match exactly what encode writes, because Wire uses it for length
            // prefixes when nesting.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.roomId) + MemberInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.memberList) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.pushType) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.geohashKey) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, BuildGroupRsp value) throws IOException {
            // Fields are written in tag order 1 to 6, and null fields are skipped.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.roomId);
            MemberInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.memberList);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.pushType);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.geohashKey);
            // Unrecognised bytes are appended unchanged after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public BuildGroupRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage has to be handed back to endMessage, which closes this
            // message's bounds before the built result is returned.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // If a scalar tag shows up more than once, the setter overwrites it, so the
                    // last value wins.
                    builder.setCode(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 2) {
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 3) {
                    builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 4) {
                    // Elements are appended in the order their records appear on the wire.
                    builder.memberList.add(MemberInfo.ADAPTER.decode(reader));
                } else if (tag == 5) {
                    builder.setPushType(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 6) {
                    // For a tag this class doesn't know, the wire type is peeked so the raw value
                    // can be read and kept, rather than skipped or treated as an error.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Tag 6 lands here, because every other tag was handled by an earlier branch.
                    builder.setGeohashKey(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public BuildGroupRsp redact(BuildGroupRsp value) {
            // Each member entry is redacted through its own adapter, and the unknown bytes are
            // dropped. The scalar fields are kept as they are.
            Builder builder = value.newBuilder();
            com.squareup.wire.internal.Internal.redactElements(builder.memberList, MemberInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final BuildGroupRsp parseFrom(byte[] data) throws IOException {
        // Decodes a whole byte array into one message, and throws IOException if the bytes are not
        // valid protobuf for this layout.
        return ADAPTER.decode(data);
    }

    public Integer getCode() {
        // An explicit 0 on the wire and an absent field both give 0 here, and hasCode tells them
        // apart.
        return this.code == null ? DEFAULT_CODE : this.code;
    }

    public Long getUuid() {
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public String getRoomId() {
        return this.roomId == null ? "" : this.roomId;
    }

    public List<MemberInfo> getMemberListList() {
        return this.memberList == null ? new ArrayList<>() : this.memberList;
    }

    public Integer getPushType() {
        return this.pushType == null ? DEFAULT_PUSHTYPE : this.pushType;
    }

    public String getGeohashKey() {
        return this.geohashKey == null ? "" : this.geohashKey;
    }

    public boolean hasCode() {
        // This is true even when the decoded value equals the default, for example a code of 0
        // that was really sent.
        return this.code != null;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasRoomId() {
        return this.roomId != null;
    }

    public boolean hasMemberListList() {
        return this.memberList != null;
    }

    public boolean hasPushType() {
        return this.pushType != null;
    }

    public boolean hasGeohashKey() {
        return this.geohashKey != null;
    }
}
