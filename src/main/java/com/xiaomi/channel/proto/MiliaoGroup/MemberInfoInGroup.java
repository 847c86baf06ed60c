/*
 * A Wire-based protobuf message with eight optional scalar fields for one member within one group.
 * Instances are immutable. The Builder gathers field values, and ProtoAdapter_MemberInfoInGroup
 * converts between instances and bytes; toByteArray and parseFrom are shortcuts to that adapter.
 * Every field is nullable, and a null means the field is absent from the wire. The get methods
 * substitute defaults for absent fields, while the has methods report whether a field is present.
 * Tags the adapter does not know are kept as unknown fields, so they survive a decode and
 * re-encode round trip.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MemberInfoInGroup extends Message<MemberInfoInGroup, MemberInfoInGroup.Builder> {
    /**
     * The shared codec for this type. Both constructors hand it to Message, and toByteArray and
     * parseFrom delegate to it.
     */
    public static final ProtoAdapter<MemberInfoInGroup> ADAPTER = new ProtoAdapter_MemberInfoInGroup();
    /**
     * These defaults are only what the getters return for absent fields. Nothing here writes them
     * to the wire, because a null field encodes to no bytes.
     */
    public static final Long DEFAULT_GROUPID = Long.valueOf(0);
    public static final Boolean DEFAULT_ISINGROUP = Boolean.valueOf(false);
    public static final String DEFAULT_MEMBERNICK = "";
    public static final Integer DEFAULT_MEMBERROLE = Integer.valueOf(0);
    public static final Boolean DEFAULT_MESSAGESTATUS = Boolean.valueOf(false);
    public static final Integer DEFAULT_NOTIFY_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_SET_TOP_TS = Long.valueOf(0);
    public static final Long DEFAULT_ENABLEDCHATTIME = 0L;

    /**
     * The declaration order here differs from the tag order. The wire format depends only on the
     * tag numbers, and the adapter reads and writes tags 1 to 8. Renumbering a tag breaks
     * compatibility with bytes that were encoded earlier.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isInGroup;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long enabledChatTime;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer notify_type;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long set_top_ts;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer memberRole;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String memberNick;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean messageStatus;
    /**
     * UINT64 is held in a signed Long, so an unsigned value at or above 2^63 reads back as a
     * negative Long.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long groupId;
    private static final long serialVersionUID = 0;

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupId = this.groupId;
        builder.memberNick = this.memberNick;
        builder.messageStatus = this.messageStatus;
        builder.isInGroup = this.isInGroup;
        builder.enabledChatTime = this.enabledChatTime;
        builder.notify_type = this.notify_type;
        builder.set_top_ts = this.set_top_ts;
        builder.memberRole = this.memberRole;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MemberInfoInGroup)) {
            return false;
        }

        MemberInfoInGroup o = (MemberInfoInGroup) other;
        // Unknown fields take part in equality. Two messages with the same known values but
        // different unrecognised tags are therefore not equal. Internal.equals treats two nulls as
        // equal.
        return unknownFields().equals(o.unknownFields()) &&
                Internal.equals(this.groupId, o.groupId) &&
                Internal.equals(this.memberNick, o.memberNick) &&
                Internal.equals(this.messageStatus, o.messageStatus) &&
                Internal.equals(this.isInGroup, o.isInGroup) &&
                Internal.equals(this.enabledChatTime, o.enabledChatTime) &&
                Internal.equals(this.notify_type, o.notify_type) &&
                Internal.equals(this.set_top_ts, o.set_top_ts) &&
                Internal.equals(this.memberRole, o.memberRole);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the hashCode field inherited from Message, and zero means not yet
        // computed. A message whose real hash is zero is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = 0;
        // Each step folds the running value as (running + fieldHash) * 37, and a null field
        // contributes 0. Starting from u, the unknown-fields hash, the first two fields give ((u *
        // 37 + groupIdHash) * 37 + nickHash) * 37. The last field, memberRole, is added without a
        // final multiply. This must cover the same fields that equals compares.
        int result2 = result + ((unknownFields().hashCode() * 37) + (this.groupId != null ? this.groupId.hashCode() : 0)) * 37;
        int hashCode = this.memberNick != null ? this.memberNick.hashCode() : 0;
        result2 = (result2 + hashCode) * 37;
        hashCode = this.messageStatus != null ? this.messageStatus.hashCode() : 0;
        result2 = (result2 + hashCode) * 37;
        hashCode = this.isInGroup != null ? this.isInGroup.hashCode() : 0;
        result2 = (result2 + hashCode) * 37;
        hashCode = this.enabledChatTime != null ? this.enabledChatTime.hashCode() : 0;
        result2 = (result2 + hashCode) * 37;
        hashCode = this.notify_type != null ? this.notify_type.hashCode() : 0;
        hashCode = (result2 + hashCode) * 37;
        result = this.set_top_ts != null ? this.set_top_ts.hashCode() : 0;
        result = (hashCode + result) * 37;
        hashCode = this.memberRole != null ? this.memberRole.hashCode() : 0;
        result += hashCode;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", and absent fields are skipped. The
        // final replace swaps the first two characters for the class name and brace, so groupId=5
        // alone gives "MemberInfoInGroup{groupId=5}". With no field set, the buffer is empty and
        // the result is "MemberInfoInGroup{}".
        StringBuilder sb = new StringBuilder();
        if (this.groupId != null) {
            sb.append(", groupId=");
            sb.append(this.groupId);
        }
        if (this.memberNick != null) {
            sb.append(", memberNick=");
            sb.append(this.memberNick);
        }
        if (this.messageStatus != null) {
            sb.append(", messageStatus=");
            sb.append(this.messageStatus);
        }
        if (this.isInGroup != null) {
            sb.append(", isInGroup=");
            sb.append(this.isInGroup);
        }
        if (this.enabledChatTime != null) {
            sb.append(", enabledChatTime=");
            sb.append(this.enabledChatTime);
        }
        if (this.notify_type != null) {
            sb.append(", notify_type=");
            sb.append(this.notify_type);
        }
        if (this.set_top_ts != null) {
            sb.append(", set_top_ts=");
            sb.append(this.set_top_ts);
        }
        if (this.memberRole != null) {
            sb.append(", memberRole=");
            sb.append(this.memberRole);
        }
        return sb.replace(0, 2, "MemberInfoInGroup{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException on malformed input. Tags missing from the input leave their fields null.
     */
    public static final MemberInfoInGroup parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Convenience form for messages with no unknown fields; it passes ByteString.EMPTY.
     */
    public MemberInfoInGroup(Long groupId, String memberNick, Boolean messageStatus, Boolean isInGroup, Long enabledChatTime, Integer notify_type, Long set_top_ts, Integer memberRole) {
        this(groupId, memberNick, messageStatus, isInGroup, enabledChatTime, notify_type, set_top_ts, memberRole, ByteString.EMPTY);
    }

    public MemberInfoInGroup(Long groupId, String memberNick, Boolean messageStatus, Boolean isInGroup, Long enabledChatTime, Integer notify_type, Long set_top_ts, Integer memberRole, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupId = groupId;
        this.memberNick = memberNick;
        this.messageStatus = messageStatus;
        this.isInGroup = isInGroup;
        this.enabledChatTime = enabledChatTime;
        this.notify_type = notify_type;
        this.set_top_ts = set_top_ts;
        this.memberRole = memberRole;
    }

    /**
     * Returns 0 when the field is absent. Use hasGroupId to tell an unset id from an explicit 0.
     */
    public Long getGroupId() {
        if (this.groupId == null) {
            return DEFAULT_GROUPID;
        }
        return this.groupId;
    }

    /**
     * Returns an empty string rather than null, so an absent nick looks the same as an empty one
     * unless hasMemberNick is checked.
     */
    public String getMemberNick() {
        if (this.memberNick == null) {
            return "";
        }
        return this.memberNick;
    }

    public Boolean getMessageStatus() {
        if (this.messageStatus == null) {
            return DEFAULT_MESSAGESTATUS;
        }
        return this.messageStatus;
    }

    public Boolean getIsInGroup() {
        if (this.isInGroup == null) {
            return DEFAULT_ISINGROUP;
        }
        return this.isInGroup;
    }

    public Long getEnabledChatTime() {
        if (this.enabledChatTime == null) {
            return DEFAULT_ENABLEDCHATTIME;
        }
        return this.enabledChatTime;
    }

    public Integer getNotifyType() {
        if (this.notify_type == null) {
            return DEFAULT_NOTIFY_TYPE;
        }
        return this.notify_type;
    }

    public Long getSetTopTs() {
        if (this.set_top_ts == null) {
            return DEFAULT_SET_TOP_TS;
        }
        return this.set_top_ts;
    }

    public Integer getMemberRole() {
        if (this.memberRole == null) {
            return DEFAULT_MEMBERROLE;
        }
        return this.memberRole;
    }

    /**
     * True whenever the field is non-null, even when it holds its default value. In a decoded
     * message that means tag 1 appeared in the input.
     */
    public boolean hasGroupId() {
        return this.groupId != null;
    }

    public boolean hasMemberNick() {
        return this.memberNick != null;
    }

    public boolean hasMessageStatus() {
        return this.messageStatus != null;
    }

    public boolean hasIsInGroup() {
        return this.isInGroup != null;
    }

    public boolean hasEnabledChatTime() {
        return this.enabledChatTime != null;
    }

    public boolean hasNotifyType() {
        return this.notify_type != null;
    }

    public boolean hasSetTopTs() {
        return this.set_top_ts != null;
    }

    public boolean hasMemberRole() {
        return this.memberRole != null;
    }

    /**
     * A mutable accumulator with public fields. Fields left null stay absent in the built message.
     * Setters return this so calls can be chained, and unknown fields come from the
     * Message.Builder base.
     */
    public static final class Builder extends Message.Builder<MemberInfoInGroup, Builder> {
        public Boolean isInGroup;
        public Long enabledChatTime;
        public Integer notify_type;
        public Long set_top_ts;
        public Integer memberRole;
        public String memberNick;
        public Boolean messageStatus;
        public Long groupId;

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setMemberNick(String memberNick) {
            this.memberNick = memberNick;
            return this;
        }

        public Builder setMessageStatus(Boolean messageStatus) {
            this.messageStatus = messageStatus;
            return this;
        }

        public Builder setIsInGroup(Boolean isInGroup) {
            this.isInGroup = isInGroup;
            return this;
        }

        public Builder setEnabledChatTime(Long enabledChatTime) {
            this.enabledChatTime = enabledChatTime;
            return this;
        }

        public Builder setNotifyType(Integer notifyType) {
            this.notify_type = notifyType;
            return this;
        }

        public Builder setSetTopTs(Long setTopTs) {
            this.set_top_ts = setTopTs;
            return this;
        }

        public Builder setMemberRole(Integer role) {
            this.memberRole = role;
            return this;
        }

        @Override
        public MemberInfoInGroup build() {
            // Passes along any unknown fields the builder collected, for example those gathered by
            // decode.
            return new MemberInfoInGroup(this.groupId, this.memberNick, this.messageStatus, this.isInGroup, this.enabledChatTime, this.notify_type, this.set_top_ts, this.memberRole, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MemberInfoInGroup extends ProtoAdapter<MemberInfoInGroup> {
        public ProtoAdapter_MemberInfoInGroup() {
            // LENGTH_DELIMITED means that when this message is nested inside another, it is
            // written as a length-prefixed field.
            super(FieldEncoding.LENGTH_DELIMITED, MemberInfoInGroup.class);
        }

        @Override
        public int encodedSize(MemberInfoInGroup value) {
            // Must equal the number of bytes encode writes, because Wire uses it for length
            // prefixes when this message is nested. Null fields add 0. For example, groupId 5
            // alone costs 2 bytes: one tag byte and one varint byte. Adding memberNick "ab" costs
            // 4 more (tag, length and 2 bytes), for a total of 6.
            int i2 = ProtoAdapter.UINT64.encodedSizeWithTag(1, value.groupId);
            return (((((((ProtoAdapter.STRING.encodedSizeWithTag(2, value.memberNick) + i2) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.messageStatus)) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isInGroup)) + ProtoAdapter.INT64.encodedSizeWithTag(5, value.enabledChatTime)) + ProtoAdapter.INT32.encodedSizeWithTag(6, value.notify_type)) + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.set_top_ts)) + ProtoAdapter.INT32.encodedSizeWithTag(8, value.memberRole)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MemberInfoInGroup value) throws IOException {
            // Writes the fields in tag order and skips null fields. The unknown-field bytes are
            // appended raw at the end, exactly as they were captured.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.groupId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.memberNick);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.messageStatus);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isInGroup);
            ProtoAdapter.INT64.encodeWithTag(writer, 5, value.enabledChatTime);
            // Under the protobuf INT32 encoding, a negative notify_type or memberRole is written
            // as a ten-byte varint.
            ProtoAdapter.INT32.encodeWithTag(writer, 6, value.notify_type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.set_top_ts);
            ProtoAdapter.INT32.encodeWithTag(writer, 8, value.memberRole);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MemberInfoInGroup decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage once the tags of this
            // message run out.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message's bytes, which ends the loop.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // If a tag repeats, each setter call overwrites the earlier value, so
                            // the last occurrence wins.
                            builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setMemberNick(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setMessageStatus(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 4:
                            builder.setIsInGroup(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 5:
                            builder.setEnabledChatTime(ProtoAdapter.INT64.decode(reader));
                            break;
                        case 6:
                            builder.setNotifyType(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 7:
                            builder.setSetTopTs(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 8:
                            builder.setMemberRole(ProtoAdapter.INT32.decode(reader));
                            break;
                        default:
                            // An unrecognised tag is read with the raw adapter for its wire
                            // encoding and kept as an unknown field, so encode writes it back.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    // The reader is closed out before building, so the builder only ever sees
                    // complete field data.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public MemberInfoInGroup redact(MemberInfoInGroup value) {
            // Copies every known field unchanged and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
