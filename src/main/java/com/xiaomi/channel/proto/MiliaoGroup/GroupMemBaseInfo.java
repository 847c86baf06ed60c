/*
 * Holds one group member's record as an immutable protobuf message built on the Wire runtime. It
 * has thirteen optional scalar fields keyed by tags 1 to 13, and it keeps any unrecognised tags as
 * raw bytes. Instances come from the nested Builder, filled either by hand or by the adapter's
 * decode loop, which calls one setter per tag read and then build. Encoding runs the other way:
 * toByteArray hands the instance to the shared ADAPTER, which writes fields in tag order and then
 * appends the kept unknown bytes. Getters turn a null field into its DEFAULT_ constant, while the
 * has methods tell an absent field apart from one set to that default.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * Fields are final and set once in the constructor, so an instance never changes after build; to
 * alter a value, copy it with newBuilder, set the field and build again.
 */
public final class GroupMemBaseInfo extends Message<GroupMemBaseInfo, GroupMemBaseInfo.Builder> {
    /**
     * One shared adapter serves the superclass constructor, toByteArray and parseFrom; it holds no
     * per-message state, so a single instance works for every message.
     */
    public static final ProtoAdapter<GroupMemBaseInfo> ADAPTER = new ProtoAdapter_GroupMemBaseInfo();
    /**
     * These are the values the get methods return when a field is null. They are neither written
     * to the wire nor applied on decode, so a decoded message keeps null for any tag that was
     * absent.
     */
    public static final String DEFAULT_ACCOUNTNICK = "";
    public static final Long DEFAULT_ACCOUNTICON = 0L;
    public static final Long DEFAULT_ENABLEDCHATTIME = 0L;
    public static final Long DEFAULT_JOINTIME = 0L;
    public static final Long DEFAULT_MEMBERID = 0L;
    public static final String DEFAULT_MEMBERNICK = "";
    public static final Integer DEFAULT_MEMBERROLE = 0;
    public static final Boolean DEFAULT_MESSAGESTATUS = false;
    public static final Integer DEFAULT_NOTIFY_TYPE = 0;
    public static final Long DEFAULT_SET_TOP_TS = 0L;
    public static final Integer DEFAULT_STATUS = 0;
    public static final Long DEFAULT_UPDATETIME = 0L;
    public static final Integer DEFAULT_USERTYPE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String accountNick;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long accountIcon;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long enabledChatTime;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long joinTime;
    /**
     * The constructor stores whatever it is given, so memberId can be null here despite the
     * required label; getMemberId then returns 0 and hasMemberId returns false.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long memberId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String memberNick;
    /**
     * Encoded as a signed 32-bit varint, so under the protobuf rules a negative role is
     * sign-extended and takes ten bytes on the wire.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer memberRole;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean messageStatus;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer notify_type;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long set_top_ts;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer status;
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long updateTime;
    /**
     * Encoded as an unsigned 32-bit varint, so a negative Integer goes on the wire as its unsigned
     * bit pattern and decodes back to the same negative Integer.
     */
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer userType;

    /**
     * Convenience form for hand-built instances; it passes ByteString.EMPTY, so the message
     * carries no unknown fields.
     */
    public GroupMemBaseInfo(Long memberId, Integer memberRole, String memberNick, Integer status, String accountNick, Long accountIcon, Boolean messageStatus, Long set_top_ts, Long joinTime, Long enabledChatTime, Integer notify_type, Long updateTime, Integer userType) {
        this(memberId, memberRole, memberNick, status, accountNick, accountIcon, messageStatus, set_top_ts, joinTime, enabledChatTime, notify_type, updateTime, userType, ByteString.EMPTY);
    }

    /**
     * Parameters follow tag order 1 to 13, not the field declaration order. build and any new
     * caller must pass values in exactly this order, because neighbours share types: set_top_ts,
     * joinTime and enabledChatTime are all Long, so a swap would still compile.
     */
    public GroupMemBaseInfo(Long memberId, Integer memberRole, String memberNick, Integer status, String accountNick, Long accountIcon, Boolean messageStatus, Long set_top_ts, Long joinTime, Long enabledChatTime, Integer notify_type, Long updateTime, Integer userType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.memberId = memberId;
        this.memberRole = memberRole;
        this.memberNick = memberNick;
        this.status = status;
        this.accountNick = accountNick;
        this.accountIcon = accountIcon;
        this.messageStatus = messageStatus;
        this.set_top_ts = set_top_ts;
        this.joinTime = joinTime;
        this.enabledChatTime = enabledChatTime;
        this.notify_type = notify_type;
        this.updateTime = updateTime;
        this.userType = userType;
    }

    /**
     * Each getter returns the stored value, or the field's DEFAULT_ constant when it was never
     * set; for memberId an absent value and an explicit 0 both read as 0 here.
     */
    public Long getMemberId() {
        return this.memberId == null ? DEFAULT_MEMBERID : this.memberId;
    }

    public Integer getMemberRole() {
        return this.memberRole == null ? DEFAULT_MEMBERROLE : this.memberRole;
    }

    public String getMemberNick() {
        return this.memberNick == null ? "" : this.memberNick;
    }

    public Integer getStatus() {
        return this.status == null ? DEFAULT_STATUS : this.status;
    }

    public String getAccountNick() {
        return this.accountNick == null ? "" : this.accountNick;
    }

    public Long getAccountIcon() {
        return this.accountIcon == null ? DEFAULT_ACCOUNTICON : this.accountIcon;
    }

    public Boolean getMessageStatus() {
        return this.messageStatus == null ? DEFAULT_MESSAGESTATUS : this.messageStatus;
    }

    public Long getSetTopTs() {
        return this.set_top_ts == null ? DEFAULT_SET_TOP_TS : this.set_top_ts;
    }

    public Long getJoinTime() {
        return this.joinTime == null ? DEFAULT_JOINTIME : this.joinTime;
    }

    public Long getEnabledChatTime() {
        return this.enabledChatTime == null ? DEFAULT_ENABLEDCHATTIME : this.enabledChatTime;
    }

    public Integer getNotifyType() {
        return this.notify_type == null ? DEFAULT_NOTIFY_TYPE : this.notify_type;
    }

    public Long getUpdateTime() {
        return this.updateTime == null ? DEFAULT_UPDATETIME : this.updateTime;
    }

    public Integer getUserType() {
        return this.userType == null ? DEFAULT_USERTYPE : this.userType;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GroupMemBaseInfo)) {
            return false;
        }
        GroupMemBaseInfo o = (GroupMemBaseInfo) other;
        // Two messages are equal only when their unknown bytes and all thirteen fields match.
        // Internal.equals treats two nulls as equal, but a null field never equals the same field
        // explicitly set to its default value.
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.memberId, o.memberId) && com.squareup.wire.internal.Internal.equals(this.memberRole, o.memberRole) && com.squareup.wire.internal.Internal.equals(this.memberNick, o.memberNick) && com.squareup.wire.internal.Internal.equals(this.status, o.status) && com.squareup.wire.internal.Internal.equals(this.accountNick, o.accountNick) && com.squareup.wire.internal.Internal.equals(this.accountIcon, o.accountIcon) && com.squareup.wire.internal.Internal.equals(this.messageStatus, o.messageStatus) && com.squareup.wire.internal.Internal.equals(this.set_top_ts, o.set_top_ts) && com.squareup.wire.internal.Internal.equals(this.joinTime, o.joinTime) && com.squareup.wire.internal.Internal.equals(this.enabledChatTime, o.enabledChatTime) && com.squareup.wire.internal.Internal.equals(this.notify_type, o.notify_type) && com.squareup.wire.internal.Internal.equals(this.updateTime, o.updateTime) && com.squareup.wire.internal.Internal.equals(this.userType, o.userType);
    }

    /**
     * Computes the hash once and caches it in the hashCode field inherited from Message; the
     * fields are final, so the cached value stays valid.
     */
    @Override
    public int hashCode() {
        // Zero means "not yet computed", so a message whose hash really is zero is rehashed on
        // every call; the returned value is still correct.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Folds in unknownFields first, then each field in tag order, as h = h * 37 + fieldHash,
        // using 0 for a null field. For example, if unknownFields hashes to 1, memberId to 5 and
        // memberRole to 2, the first steps give 1*37+5 = 42 and then 42*37+2 = 1556. int
        // arithmetic wraps on overflow.
        int hashCode2 = ((((((((((((unknownFields().hashCode() * 37) + (this.memberId != null ? this.memberId.hashCode() : 0)) * 37) + (this.memberRole != null ? this.memberRole.hashCode() : 0)) * 37) + (this.memberNick != null ? this.memberNick.hashCode() : 0)) * 37) + (this.status != null ? this.status.hashCode() : 0)) * 37) + (this.accountNick != null ? this.accountNick.hashCode() : 0)) * 37) + (this.accountIcon != null ? this.accountIcon.hashCode() : 0)) * 37;
        // The local hashCode is reused as scratch space for several fields; every branch assigns
        // it before it is added, so no value carries over from one field to the next.
        if (this.messageStatus != null) {
            hashCode = this.messageStatus.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.set_top_ts != null) {
            hashCode = this.set_top_ts.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.joinTime != null) {
            hashCode = this.joinTime.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (((hashCode2 + hashCode) * 37) + (this.enabledChatTime != null ? this.enabledChatTime.hashCode() : 0)) * 37;
        if (this.notify_type != null) {
            hashCode = this.notify_type.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.updateTime != null) {
            hashCode = this.updateTime.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.userType != null) {
            hashCode = this.userType.hashCode();
        } else {
            hashCode = 0;
        }
        // userType, the last field, is added without a trailing multiply by 37, because each
        // multiply belongs to the step before the next field's term.
        int i = hashCode2 + hashCode;
        // Stored in the inherited cache so later calls return at once.
        this.hashCode = i;
        return i;
    }

    /**
     * Each part is appended with a leading ", ", and the first two characters are swapped for the
     * class name at the end. memberId is always printed, as "memberId=null" when absent, while the
     * other fields are left out when null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", memberId=").append(this.memberId);
        if (this.memberRole != null) {
            builder.append(", memberRole=").append(this.memberRole);
        }
        if (this.memberNick != null) {
            builder.append(", memberNick=").append(this.memberNick);
        }
        if (this.status != null) {
            builder.append(", status=").append(this.status);
        }
        if (this.accountNick != null) {
            builder.append(", accountNick=").append(this.accountNick);
        }
        if (this.accountIcon != null) {
            builder.append(", accountIcon=").append(this.accountIcon);
        }
        if (this.messageStatus != null) {
            builder.append(", messageStatus=").append(this.messageStatus);
        }
        if (this.set_top_ts != null) {
            builder.append(", set_top_ts=").append(this.set_top_ts);
        }
        if (this.joinTime != null) {
            builder.append(", joinTime=").append(this.joinTime);
        }
        if (this.enabledChatTime != null) {
            builder.append(", enabledChatTime=").append(this.enabledChatTime);
        }
        if (this.notify_type != null) {
            builder.append(", notify_type=").append(this.notify_type);
        }
        if (this.updateTime != null) {
            builder.append(", updateTime=").append(this.updateTime);
        }
        if (this.userType != null) {
            builder.append(", userType=").append(this.userType);
        }
        // Example: memberId 7 and status 1 build ", memberId=7, status=1". Replacing the first two
        // characters and appending '}' then yields "GroupMemBaseInfo{memberId=7, status=1}".
        return builder.replace(0, 2, "GroupMemBaseInfo{").append('}').toString();
    }

    /**
     * Serialises through ADAPTER; null fields produce no bytes, so a message with every field null
     * and no unknown fields encodes to an empty array.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes through ADAPTER, so malformed input surfaces as IOException; an empty array gives a
     * message with every field null.
     */
    public static final GroupMemBaseInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Copies all fields and the unknown bytes into a fresh Builder, so building an untouched copy
     * yields a message equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.memberId = this.memberId;
        builder.memberRole = this.memberRole;
        builder.memberNick = this.memberNick;
        builder.status = this.status;
        builder.accountNick = this.accountNick;
        builder.accountIcon = this.accountIcon;
        builder.messageStatus = this.messageStatus;
        builder.set_top_ts = this.set_top_ts;
        builder.joinTime = this.joinTime;
        builder.enabledChatTime = this.enabledChatTime;
        builder.notify_type = this.notify_type;
        builder.updateTime = this.updateTime;
        builder.userType = this.userType;
        // Without this step, re-encoding an edited copy would drop the tags this class does not
        // recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unlike the getters, these report whether the field was actually set; they are the only way
     * to tell an absent value from one equal to its default.
     */
    public boolean hasMemberId() {
        return this.memberId != null;
    }

    public boolean hasMemberRole() {
        return this.memberRole != null;
    }

    public boolean hasMemberNick() {
        return this.memberNick != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    public boolean hasAccountNick() {
        return this.accountNick != null;
    }

    public boolean hasAccountIcon() {
        return this.accountIcon != null;
    }

    public boolean hasMessageStatus() {
        return this.messageStatus != null;
    }

    public boolean hasSetTopTs() {
        return this.set_top_ts != null;
    }

    public boolean hasJoinTime() {
        return this.joinTime != null;
    }

    public boolean hasEnabledChatTime() {
        return this.enabledChatTime != null;
    }

    public boolean hasNotifyType() {
        return this.notify_type != null;
    }

    public boolean hasUpdateTime() {
        return this.updateTime != null;
    }

    public boolean hasUserType() {
        return this.userType != null;
    }

    /**
     * Converts the message to and from protobuf wire format. encodedSize, encode and decode must
     * use the same tag number and scalar adapter for each field, or bytes written by one side
     * would be misread by the other.
     */
    private static final class ProtoAdapter_GroupMemBaseInfo extends ProtoAdapter<GroupMemBaseInfo> {
        public ProtoAdapter_GroupMemBaseInfo() {
            // LENGTH_DELIMITED because an embedded message is written as a length prefix followed
            // by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, GroupMemBaseInfo.class);
        }

        @Override
        public int encodedSize(GroupMemBaseInfo info) {
            // Adds each field's tagged size to the raw unknown bytes; a null value contributes 0,
            // mirroring encode, which writes nothing for it. This sum must stay in step with
            // encode, because it supplies the length prefix when the message is nested inside
            // another.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, info.memberId) + ProtoAdapter.INT32.encodedSizeWithTag(2, info.memberRole) + ProtoAdapter.STRING.encodedSizeWithTag(3, info.memberNick) + ProtoAdapter.INT32.encodedSizeWithTag(4, info.status) + ProtoAdapter.STRING.encodedSizeWithTag(5, info.accountNick) + ProtoAdapter.INT64.encodedSizeWithTag(6, info.accountIcon) + ProtoAdapter.BOOL.encodedSizeWithTag(7, info.messageStatus) + ProtoAdapter.UINT64.encodedSizeWithTag(8, info.set_top_ts) + ProtoAdapter.UINT64.encodedSizeWithTag(9, info.joinTime) + ProtoAdapter.INT64.encodedSizeWithTag(10, info.enabledChatTime) + ProtoAdapter.INT32.encodedSizeWithTag(11, info.notify_type) + ProtoAdapter.UINT64.encodedSizeWithTag(12, info.updateTime) + ProtoAdapter.UINT32.encodedSizeWithTag(13, info.userType) + info.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupMemBaseInfo info) throws IOException {
            // Writes fields in ascending tag order and skips null ones; decoding does not depend
            // on this order.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, info.memberId);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, info.memberRole);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, info.memberNick);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, info.status);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, info.accountNick);
            ProtoAdapter.INT64.encodeWithTag(writer, 6, info.accountIcon);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, info.messageStatus);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, info.set_top_ts);
            ProtoAdapter.UINT64.encodeWithTag(writer, 9, info.joinTime);
            ProtoAdapter.INT64.encodeWithTag(writer, 10, info.enabledChatTime);
            ProtoAdapter.INT32.encodeWithTag(writer, 11, info.notify_type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 12, info.updateTime);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, info.userType);
            // Preserved unknown tags are written back verbatim, after all known fields.
            writer.writeBytes(info.unknownFields());
        }

        @Override
        public GroupMemBaseInfo decode(ProtoReader reader) throws IOException {
            // Reads tags until the reader reports -1 at the end of this message and routes each
            // known tag to its setter; if a tag appears twice, the last value wins, because each
            // setter overwrites.
            Builder builder = new Builder();
            // The token pairs beginMessage with endMessage below and marks where this message's
            // bytes end, so the two calls must stay matched.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Each case uses the same adapter as the matching encode line, for example
                        // UINT64 for tag 1 and INT64 for tag 6; changing only one side would
                        // change how existing bytes are read.
                        builder.setMemberId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setMemberRole(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.setMemberNick(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setStatus(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        builder.setAccountNick(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setAccountIcon(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 7:
                        builder.setMessageStatus(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 8:
                        builder.setSetTopTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 9:
                        builder.setJoinTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 10:
                        builder.setEnabledChatTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 11:
                        builder.setNotifyType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 12:
                        builder.setUpdateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 13:
                        builder.setUserType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Keep fields this version does not know about
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The raw adapter chosen from the peeked wire encoding reads the value
                        // without interpreting it, and addUnknownField stores it with its tag so
                        // encode can write it back unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the message opened above before build is called.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Removes only the unknown bytes; none of the thirteen fields is marked for redaction, so
         * every known value, memberId included, is kept.
         */
        @Override
        public GroupMemBaseInfo redact(GroupMemBaseInfo info) {
            Builder builder = info.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart used to assemble a message. Its fields are public and can also be set
     * through chaining setters that return this, while unknown fields collect in the
     * Message.Builder superclass.
     */
    public static final class Builder extends Message.Builder<GroupMemBaseInfo, Builder> {
        public Long accountIcon;
        public String accountNick;
        public Long enabledChatTime;
        public Long joinTime;
        public Long memberId;
        public String memberNick;
        public Integer memberRole;
        public Boolean messageStatus;
        public Integer notify_type;
        public Long set_top_ts;
        public Integer status;
        public Long updateTime;
        public Integer userType;

        /**
         * A setter accepts null to clear its field; decode calls the setters once per tag read.
         */
        public Builder setMemberId(Long memberId) {
            this.memberId = memberId;
            return this;
        }

        public Builder setMemberRole(Integer memberRole) {
            this.memberRole = memberRole;
            return this;
        }

        public Builder setMemberNick(String memberNick) {
            this.memberNick = memberNick;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        public Builder setAccountNick(String accountNick) {
            this.accountNick = accountNick;
            return this;
        }

        public Builder setAccountIcon(Long accountIcon) {
            this.accountIcon = accountIcon;
            return this;
        }

        public Builder setMessageStatus(Boolean messageStatus) {
            this.messageStatus = messageStatus;
            return this;
        }

        public Builder setSetTopTs(Long set_top_ts) {
            this.set_top_ts = set_top_ts;
            return this;
        }

        public Builder setJoinTime(Long joinTime) {
            this.joinTime = joinTime;
            return this;
        }

        public Builder setEnabledChatTime(Long enabledChatTime) {
            this.enabledChatTime = enabledChatTime;
            return this;
        }

        public Builder setNotifyType(Integer notify_type) {
            this.notify_type = notify_type;
            return this;
        }

        public Builder setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder setUserType(Integer userType) {
            this.userType = userType;
            return this;
        }

        /**
         * Passes the current values in constructor order together with the unknown fields gathered
         * so far. No field is checked, so a builder with nothing set builds a message whose has
         * methods all return false.
         */
        @Override
        public GroupMemBaseInfo build() {
            return new GroupMemBaseInfo(this.memberId, this.memberRole, this.memberNick, this.status, this.accountNick, this.accountIcon, this.messageStatus, this.set_top_ts, this.joinTime, this.enabledChatTime, this.notify_type, this.updateTime, this.userType, super.buildUnknownFields());
        }
    }
}
