/*
 * Defines the protobuf message for a group notification extension, plus its nested FromSource
 * message, each with a ProtoAdapter that converts between instances and wire bytes. Messages are
 * immutable: a Builder collects field values, and build() hands them to the constructor together
 * with any unrecognised fields kept from decoding. decode reads tags until the reader reports the
 * end of the message. It routes each known tag to a builder setter and keeps every other tag as an
 * unknown field, so encoding a decoded message writes those fields back. Getters return zero,
 * false or empty defaults for unset fields, and the has* methods tell an unset field apart from an
 * explicit default.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each field is a nullable boxed value, so a field absent on the wire (null) differs from one
 * present with value zero. The WireField tags, not the declaration order, fix the wire layout, and
 * the constructors take their values in tag order 1 through 9.
 */
public final class GroupExt extends Message<GroupExt, GroupExt.Builder> {
    public static final ProtoAdapter<GroupExt> ADAPTER;
    public static final Integer DEFAULT_HANDLERIDENTITY;
    public static final Long   DEFAULT_HANDLER;
    public static final Long   DEFAULT_GROUPID;
    public static final Boolean DEFAULT_AUTOJOIN;
    /**
     * The two string defaults are set here at declaration. The numeric and boolean defaults are
     * assigned at the end of the static block, after ADAPTER is created.
     */
    public static final String DEFAULT_ORGNOTIFYID = "";
    public static final String DEFAULT_REASON = "";
    public static final Integer DEFAULT_NOTICETYPE;
    private static final long   serialVersionUID = 0L;
    /**
     * Tag 9 is declared first but is written last, because encode and encodedSize walk the tags in
     * ascending order.
     */
    @WireField(tag=9, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer handlerIdentity;
    @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64")
    public final Long    handler;
    @WireField(tag=5, adapter="com.squareup.wire.ProtoAdapter#UINT64")
    public final Long    groupId;
    @WireField(tag=6, adapter="com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean autoJoin;
    @WireField(tag=7, adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String  orgNotifyID;
    @WireField(tag=2, adapter="com.evteria.live.proto.Notification.GroupExt$FromSource#ADAPTER")
    public final FromSource from;
    /**
     * Repeated field: each occurrence of tag 8 on the wire adds one element, and the elements keep
     * their wire order.
     */
    @WireField(tag=8, adapter="com.evteria.live.proto.Notification.NotifyText#ADAPTER", label=WireField.Label.REPEATED)
    public final List<NotifyText> otherPos;
    @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String  reason;
    @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer noticeType;

    public GroupExt(Long handler, FromSource from, String reason, Integer noticeType, Long groupId, Boolean autoJoin, String orgNotifyID, List<NotifyText> otherPos, Integer handlerIdentity) {
        // Constructor for messages created in code: it passes no unknown fields, so encoding
        // writes only the nine declared fields.
        this(handler, from, reason, noticeType, groupId, autoJoin, orgNotifyID, otherPos, handlerIdentity, ByteString.EMPTY);
    }

    public GroupExt(Long handler, FromSource from, String reason, Integer noticeType, Long groupId, Boolean autoJoin, String orgNotifyID, List<NotifyText> otherPos, Integer handlerIdentity, ByteString unknownFields) {
        super(GroupExt.ADAPTER, unknownFields);
        this.handler = handler;
        this.from = from;
        this.reason = reason;
        this.noticeType = noticeType;
        this.groupId = groupId;
        this.autoJoin = autoJoin;
        this.orgNotifyID = orgNotifyID;
        // The list is replaced by an immutable copy, so later changes to the caller's or the
        // builder's list cannot alter this message, and equals and hashCode stay stable.
        this.otherPos = Internal.immutableCopyOf("otherPos", otherPos);
        this.handlerIdentity = handlerIdentity;
    }

    /**
     * Produces a builder holding the same values. The list is copied into a fresh mutable list, so
     * adding to the builder leaves this message untouched. Unknown fields are carried over, so
     * rebuilding keeps them.
     */
    public Builder newBuilder() {
        final Builder builder = new Builder();
        builder.handler = this.handler;
        builder.from = this.from;
        builder.reason = this.reason;
        builder.noticeType = this.noticeType;
        builder.groupId = this.groupId;
        builder.autoJoin = this.autoJoin;
        builder.orgNotifyID = this.orgNotifyID;
        builder.otherPos = Internal.copyOf("otherPos", this.otherPos);
        builder.handlerIdentity = this.handlerIdentity;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GroupExt)) {
            return false;
        }
        final GroupExt groupExt = (GroupExt)o;
        // Two messages are equal only if their unknown-field bytes match as well. A decoded
        // message with an extra tag therefore differs from one built in code with the same known
        // fields, and a null field equals only null.
        return this.unknownFields().equals(groupExt.unknownFields()) && Internal.equals(this.handler, groupExt.handler) && Internal.equals(this.from, groupExt.from) && Internal.equals(this.reason, groupExt.reason) && Internal.equals(this.noticeType, groupExt.noticeType) && Internal.equals(this.groupId, groupExt.groupId) && Internal.equals(this.autoJoin, groupExt.autoJoin) && Internal.equals(this.orgNotifyID, groupExt.orgNotifyID) && this.otherPos.equals(groupExt.otherPos) && Internal.equals(this.handlerIdentity, groupExt.handlerIdentity);
    }

    @Override
    public int hashCode() {
        int hashCode;
        // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash really comes out as 0 is recomputed on every call, and each
        // recomputation gives the same value.
        if ((hashCode = this.hashCode) == 0) {
            final int hashCode2 = this.unknownFields().hashCode();
            int hashCode3;
            if (this.handler != null) {
                hashCode3 = this.handler.hashCode();
            }
            else {
                hashCode3 = 0;
            }
            int hashCode4;
            if (this.from != null) {
                hashCode4 = this.from.hashCode();
            }
            else {
                hashCode4 = 0;
            }
            int hashCode5;
            if (this.reason != null) {
                hashCode5 = this.reason.hashCode();
            }
            else {
                hashCode5 = 0;
            }
            int hashCode6;
            if (this.noticeType != null) {
                hashCode6 = this.noticeType.hashCode();
            }
            else {
                hashCode6 = 0;
            }
            int hashCode7;
            if (this.groupId != null) {
                hashCode7 = this.groupId.hashCode();
            }
            else {
                hashCode7 = 0;
            }
            int hashCode8;
            if (this.autoJoin != null) {
                hashCode8 = this.autoJoin.hashCode();
            }
            else {
                hashCode8 = 0;
            }
            int hashCode9;
            if (this.orgNotifyID != null) {
                hashCode9 = this.orgNotifyID.hashCode();
            }
            else {
                hashCode9 = 0;
            }
            int hashCode10;
            if (this.handlerIdentity != null) {
                hashCode10 = this.handlerIdentity.hashCode();
            }
            else {
                hashCode10 = 0;
            }
            // Each step multiplies the running value by 37 and adds the next field's hash,
            // counting null as 0 and starting from the unknown-field hash. The order is handler,
            // from, reason, noticeType, groupId, autoJoin, orgNotifyID, otherPos, handlerIdentity;
            // changing it changes the hash values but not equality.
            hashCode = (((((((((hashCode2 * 37 + hashCode3) * 37 + hashCode4) * 37 + hashCode5) * 37 + hashCode6) * 37 + hashCode7) * 37 + hashCode8) * 37 + hashCode9) * 37 + this.otherPos.hashCode()) * 37 + hashCode10);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // Each set field appends a piece of the form ", name=value"; unset fields and an empty
        // list are left out.
        final StringBuilder sb = new StringBuilder();
        if (this.handler != null) {
            sb.append(", handler=");
            sb.append(this.handler);
        }
        if (this.from != null) {
            sb.append(", from=");
            sb.append(this.from);
        }
        if (this.reason != null) {
            sb.append(", reason=");
            sb.append(this.reason);
        }
        if (this.noticeType != null) {
            sb.append(", noticeType=");
            sb.append(this.noticeType);
        }
        if (this.groupId != null) {
            sb.append(", groupId=");
            sb.append(this.groupId);
        }
        if (this.autoJoin != null) {
            sb.append(", autoJoin=");
            sb.append(this.autoJoin);
        }
        if (this.orgNotifyID != null) {
            sb.append(", orgNotifyID=");
            sb.append(this.orgNotifyID);
        }
        if (!this.otherPos.isEmpty()) {
            sb.append(", otherPos=");
            sb.append(this.otherPos);
        }
        if (this.handlerIdentity != null) {
            sb.append(", handlerIdentity=");
            sb.append(this.handlerIdentity);
        }
        // The first two characters, the leading ", ", are replaced by the type name. Example: with
        // only handler=5 set, the builder holds ", handler=5", which becomes
        // "GroupExt{handler=5}". With nothing set the builder is empty, replace clamps its end to
        // the length, and the result is "GroupExt{}".
        return sb.replace(0, 2, "GroupExt{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER: the known fields in tag order, then the kept unknown-field
        // bytes.
        return GroupExt.ADAPTER.encode(this);
    }

    public static final GroupExt parseFrom(final byte[] array) throws IOException {
        // Decodes one complete serialized GroupExt from the whole array; malformed input surfaces
        // as an IOException from the adapter.
        return GroupExt.ADAPTER.decode(array);
    }

    /**
     * All getters here share one rule: a null field returns the matching DEFAULT_ constant (0,
     * false or "") instead of null. Use the has* methods to tell an unset field from one
     * explicitly set to that default.
     */
    public Long getHandler() {
        if (this.handler == null) {
            return GroupExt.DEFAULT_HANDLER;
        }
        return this.handler;
    }

    /**
     * No default instance of the nested message is kept. While from is unset, each call builds a
     * new empty FromSource, so two calls return equal but distinct objects whose getters all give
     * 0.
     */
    public FromSource getFrom() {
        if (this.from == null) {
            return new FromSource.Builder().build();
        }
        return this.from;
    }

    public String getReason() {
        if (this.reason == null) {
            return GroupExt.DEFAULT_REASON;
        }
        return this.reason;
    }

    public Integer getNoticeType() {
        if (this.noticeType == null) {
            return GroupExt.DEFAULT_NOTICETYPE;
        }
        return this.noticeType;
    }

    public Long getGroupId() {
        if (this.groupId == null) {
            return GroupExt.DEFAULT_GROUPID;
        }
        return this.groupId;
    }

    public Boolean getAutoJoin() {
        if (this.autoJoin == null) {
            return GroupExt.DEFAULT_AUTOJOIN;
        }
        return this.autoJoin;
    }

    public String getOrgNotifyID() {
        if (this.orgNotifyID == null) {
            return GroupExt.DEFAULT_ORGNOTIFYID;
        }
        return this.orgNotifyID;
    }

    public List<NotifyText> getOtherPosList() {
        if (this.otherPos == null) {
            return new ArrayList<NotifyText>();
        }
        return this.otherPos;
    }

    public Integer getHandlerIdentity() {
        if (this.handlerIdentity == null) {
            return GroupExt.DEFAULT_HANDLERIDENTITY;
        }
        return this.handlerIdentity;
    }

    /**
     * A has* method reports only whether the field was set in a builder or present when decoded. A
     * field set to 0 or "" still counts as present and is still encoded.
     */
    public boolean hasHandler() {
        return this.handler != null;
    }

    public boolean hasFrom() {
        return this.from != null;
    }

    public boolean hasReason() {
        return this.reason != null;
    }

    public boolean hasNoticeType() {
        return this.noticeType != null;
    }

    public boolean hasGroupId() {
        return this.groupId != null;
    }

    public boolean hasAutoJoin() {
        return this.autoJoin != null;
    }

    public boolean hasOrgNotifyID() {
        return this.orgNotifyID != null;
    }

    /**
     * Checks the list reference, not the element count.
     */
    public boolean hasOtherPosList() {
        return this.otherPos != null;
    }

    public boolean hasHandlerIdentity() {
        return this.handlerIdentity != null;
    }

    static {
        // The encoding is LENGTH_DELIMITED because a GroupExt nested inside another message is
        // written as a length-prefixed block of bytes.
        ADAPTER = new ProtoAdapter<GroupExt>(FieldEncoding.LENGTH_DELIMITED, GroupExt.class) {
            @Override
            public int encodedSize(final GroupExt groupExt) {
                // This must equal the number of bytes encode writes, because Wire uses it to write
                // length prefixes. Each term is the tagged size of one field, which is zero for a
                // null field, and the raw unknown-field bytes are added at the end.
                return ProtoAdapter.UINT64.encodedSizeWithTag(1, groupExt.handler) + FromSource.ADAPTER.encodedSizeWithTag(2, groupExt.from) + ProtoAdapter.STRING.encodedSizeWithTag(3, groupExt.reason) + ProtoAdapter.UINT32.encodedSizeWithTag(4, groupExt.noticeType) + ProtoAdapter.UINT64.encodedSizeWithTag(5, groupExt.groupId) + ProtoAdapter.BOOL.encodedSizeWithTag(6, groupExt.autoJoin) + ProtoAdapter.STRING.encodedSizeWithTag(7, groupExt.orgNotifyID) + NotifyText.ADAPTER.asRepeated().encodedSizeWithTag(8, groupExt.otherPos) + ProtoAdapter.UINT32.encodedSizeWithTag(9, groupExt.handlerIdentity) + groupExt.unknownFields().size();
            }

            @Override
            public void encode(final ProtoWriter writer, final GroupExt groupExt) throws IOException {
                // Fields are written in ascending tag order whatever their declaration order; a
                // null value writes nothing, so unset fields take no bytes.
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, groupExt.handler);
                FromSource.ADAPTER.encodeWithTag(writer, 2, groupExt.from);
                ProtoAdapter.STRING.encodeWithTag(writer, 3, groupExt.reason);
                ProtoAdapter.UINT32.encodeWithTag(writer, 4, groupExt.noticeType);
                ProtoAdapter.UINT64.encodeWithTag(writer, 5, groupExt.groupId);
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, groupExt.autoJoin);
                ProtoAdapter.STRING.encodeWithTag(writer, 7, groupExt.orgNotifyID);
                NotifyText.ADAPTER.asRepeated().encodeWithTag(writer, 8, groupExt.otherPos);
                ProtoAdapter.UINT32.encodeWithTag(writer, 9, groupExt.handlerIdentity);
                // Unknown fields are appended after all known ones. A message that is decoded and
                // then re-encoded can therefore differ in byte order from its input while carrying
                // the same fields.
                writer.writeBytes(groupExt.unknownFields());
            }

            @Override
            public GroupExt decode(final ProtoReader protoReader) throws IOException {
                final Builder builder = new Builder();
                // beginMessage and endMessage bracket this message, so nextTag returns -1 at its
                // end rather than at the end of the whole buffer. The token must be passed back to
                // endMessage.
                final long token = protoReader.beginMessage();
                while (true) {
                    final int tag = protoReader.nextTag();
                    if (tag == -1) {
                        break;
                    }
                    switch (tag) {
                        default: {
                            // keep fields this version does not know
                            final FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                            // The raw adapter for the peeked wire type reads the value, which
                            // moves the reader past it; the value is then stored by tag so it can
                            // be re-encoded.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                            continue;
                        }
                        case 1: {
                            // A scalar tag seen more than once overwrites the earlier value, so
                            // the last occurrence wins.
                            builder.setHandler(ProtoAdapter.UINT64.decode(protoReader));
                            continue;
                        }
                        case 2: {
                            // The nested message is decoded with its own adapter; a repeated tag 2
                            // replaces the earlier FromSource rather than merging with it.
                            builder.setFrom(FromSource.ADAPTER.decode(protoReader));
                            continue;
                        }
                        case 3: {
                            builder.setReason(ProtoAdapter.STRING.decode(protoReader));
                            continue;
                        }
                        case 4: {
                            builder.setNoticeType(ProtoAdapter.UINT32.decode(protoReader));
                            continue;
                        }
                        case 5: {
                            builder.setGroupId(ProtoAdapter.UINT64.decode(protoReader));
                            continue;
                        }
                        case 6: {
                            builder.setAutoJoin(ProtoAdapter.BOOL.decode(protoReader));
                            continue;
                        }
                        case 7: {
                            builder.setOrgNotifyID(ProtoAdapter.STRING.decode(protoReader));
                            continue;
                        }
                        case 8: {
                            // Appends directly to the builder's list, because each tag-8 record
                            // holds one NotifyText; the order on the wire is kept.
                            builder.otherPos.add(NotifyText.ADAPTER.decode(protoReader));
                            continue;
                        }
                        case 9: {
                            builder.setHandlerIdentity(ProtoAdapter.UINT32.decode(protoReader));
                            continue;
                        }
                    }
                }
                protoReader.endMessage(token);
                // Building copies the gathered list into an immutable one and attaches the
                // collected unknown fields.
                return builder.build();
            }

            @Override
            public GroupExt redact(final GroupExt groupExt) {
                final Builder builder = groupExt.newBuilder();
                // The null check skips redacting an absent nested message.
                if (builder.from != null) {
                    builder.from = FromSource.ADAPTER.redact(builder.from);
                }
                Internal.redactElements(builder.otherPos, NotifyText.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        };
        // These values are returned by the getters when a field is unset; they match the protobuf
        // zero values.
        DEFAULT_HANDLER = Long.valueOf(0L);
        DEFAULT_GROUPID = Long.valueOf(0L);
        DEFAULT_AUTOJOIN = false;
        DEFAULT_NOTICETYPE = Integer.valueOf(0);
        DEFAULT_HANDLERIDENTITY = Integer.valueOf(0);
    }

    /**
     * Mutable, unsynchronized collector of field values. Its fields are public, so decode and
     * redact can read or replace them directly. build can be called more than once, and each call
     * produces a separate message.
     */
    public static final class Builder extends Message.Builder<GroupExt, Builder> {
        public Boolean                    autoJoin;
        public FromSource                 from;
        public Long                       groupId;
        public Long                       handler;
        public Integer                    handlerIdentity;
        public Integer                    noticeType;
        public String                     orgNotifyID;
        public List<NotifyText>           otherPos;
        public String                     reason;

        public Builder() {
            // The list starts empty and mutable, so decode can append tag-8 elements without a
            // null check.
            this.otherPos = Internal.newMutableList();
        }

        public Builder setHandler(final Long handler) {
            this.handler = handler;
            return this;
        }

        public Builder setFrom(final FromSource from) {
            this.from = from;
            return this;
        }

        public Builder setReason(final String reason) {
            this.reason = reason;
            return this;
        }

        public Builder setNoticeType(final Integer noticeType) {
            this.noticeType = noticeType;
            return this;
        }

        public Builder setGroupId(final Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setAutoJoin(final Boolean autoJoin) {
            this.autoJoin = autoJoin;
            return this;
        }

        public Builder setOrgNotifyID(final String orgNotifyID) {
            this.orgNotifyID = orgNotifyID;
            return this;
        }

        /**
         * This appends to the current list. Null elements throw immediately.
         */
        public Builder addAllOtherPos(final List<NotifyText> otherPos) {
            Internal.checkElementsNotNull(otherPos);
            this.otherPos.addAll(otherPos);
            return this;
        }

        public Builder setHandlerIdentity(final Integer handlerIdentity) {
            this.handlerIdentity = handlerIdentity;
            return this;
        }

        @Override
        public GroupExt build() {
            // No field is required, so build never rejects missing values; unset fields stay null
            // in the message.
            return new GroupExt(this.handler, this.from, this.reason, this.noticeType,
                    this.groupId, this.autoJoin, this.orgNotifyID, this.otherPos,
                    this.handlerIdentity, super.buildUnknownFields());
        }
    }

    /**
     * Nested message carried in GroupExt tag 2, holding three optional numbers at tags 1 to 3. It
     * follows the same pattern as the outer message: null means unset, the hash is cached, and
     * unknown fields are kept.
     */
    public static final class FromSource extends Message<FromSource, FromSource.Builder> {
        public static final ProtoAdapter<FromSource> ADAPTER;
        public static final Long DEFAULT_USERID;
        public static final Long DEFAULT_INVITER;
        public static final Integer DEFAULT_TYPE;
        private static final long   serialVersionUID = 0L;
        @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT64")
        public final Long    inviter;
        @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT64")
        public final Long    userId;
        @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32")
        public final Integer type;

        /**
         * Parameters follow tag order: type (1), userId (2), inviter (3).
         */
        public FromSource(final Integer type, final Long userId, final Long inviter) {
            this(type, userId, inviter, ByteString.EMPTY);
        }

        public FromSource(final Integer type, final Long userId, final Long inviter, final ByteString unknownFields) {
            super(FromSource.ADAPTER, unknownFields);
            this.type = type;
            this.userId = userId;
            this.inviter = inviter;
        }

        public Builder newBuilder() {
            final Builder builder = new Builder();
            builder.type = this.type;
            builder.userId = this.userId;
            builder.inviter = this.inviter;
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }

        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof FromSource)) {
                return false;
            }
            final FromSource from_source = (FromSource)o;
            // As in GroupExt, unknown fields take part in equality.
            return this.unknownFields().equals(from_source.unknownFields()) && Internal.equals(this.type, from_source.type) && Internal.equals(this.userId, from_source.userId) && Internal.equals(this.inviter, from_source.inviter);
        }

        @Override
        public int hashCode() {
            int hashCode;
            if ((hashCode = this.hashCode) == 0) {
                final int hashCode2 = this.unknownFields().hashCode();
                int hashCode3;
                if (this.type != null) {
                    hashCode3 = this.type.hashCode();
                }
                else {
                    hashCode3 = 0;
                }
                int hashCode4;
                if (this.userId != null) {
                    hashCode4 = this.userId.hashCode();
                }
                else {
                    hashCode4 = 0;
                }
                int hashCode5;
                if (this.inviter != null) {
                    hashCode5 = this.inviter.hashCode();
                }
                else {
                    hashCode5 = 0;
                }
                // The same 37-multiplier scheme: start from the unknown-field hash, then fold in
                // type, userId and inviter, counting null as 0.
                hashCode = ((hashCode2 * 37 + hashCode3) * 37 + hashCode4) * 37 + hashCode5;
                this.hashCode = hashCode;
            }
            return hashCode;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            if (this.type != null) {
                sb.append(", type=");
                sb.append(this.type);
            }
            if (this.userId != null) {
                sb.append(", userId=");
                sb.append(this.userId);
            }
            if (this.inviter != null) {
                sb.append(", inviter=");
                sb.append(this.inviter);
            }
            // With only type=3 set this yields "FromSource{type=3}"; with nothing set it yields
            // "FromSource{}".
            return sb.replace(0, 2, "FromSource{").append('}').toString();
        }

        public byte[] toByteArray() {
            return FromSource.ADAPTER.encode(this);
        }

        public static final FromSource parseFrom(final byte[] array) throws IOException {
            return FromSource.ADAPTER.decode(array);
        }

        /**
         * Unset values read as 0; use hasType to tell an absent type from a present 0.
         */
        public Integer getType() {
            if (this.type == null) {
                return FromSource.DEFAULT_TYPE;
            }
            return this.type;
        }

        public Long getUserId() {
            if (this.userId == null) {
                return FromSource.DEFAULT_USERID;
            }
            return this.userId;
        }

        public Long getInviter() {
            if (this.inviter == null) {
                return FromSource.DEFAULT_INVITER;
            }
            return this.inviter;
        }

        public boolean hasType() {
            return this.type != null;
        }

        public boolean hasUserId() {
            return this.userId != null;
        }

        public boolean hasInviter() {
            return this.inviter != null;
        }

        static {
            ADAPTER = new ProtoAdapter<FromSource>(FieldEncoding.LENGTH_DELIMITED, FromSource.class) {
                @Override
                public int encodedSize(final FromSource from_source) {
                    // This must match what encode writes; each null field adds 0 bytes.
                    return ProtoAdapter.UINT32.encodedSizeWithTag(1, from_source.type) + ProtoAdapter.UINT64.encodedSizeWithTag(2, from_source.userId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, from_source.inviter) + from_source.unknownFields().size();
                }

                @Override
                public void encode(final ProtoWriter writer, final FromSource from_source) throws IOException {
                    ProtoAdapter.UINT32.encodeWithTag(writer, 1, from_source.type);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 2, from_source.userId);
                    ProtoAdapter.UINT64.encodeWithTag(writer, 3, from_source.inviter);
                    writer.writeBytes(from_source.unknownFields());
                }

                @Override
                public FromSource decode(final ProtoReader protoReader) throws IOException {
                    final Builder builder = new Builder();
                    final long token = protoReader.beginMessage();
                    while (true) {
                        final int tag = protoReader.nextTag();
                        if (tag == -1) {
                            break;
                        }
                        switch (tag) {
                            default: {
                                // keep fields this version does not know
                                final FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                                continue;
                            }
                            case 1: {
                                builder.setType(ProtoAdapter.UINT32.decode(protoReader));
                                continue;
                            }
                            case 2: {
                                builder.setUserId(ProtoAdapter.UINT64.decode(protoReader));
                                continue;
                            }
                            case 3: {
                                builder.setInviter(ProtoAdapter.UINT64.decode(protoReader));
                                continue;
                            }
                        }
                    }
                    protoReader.endMessage(token);
                    return builder.build();
                }

                @Override
                public FromSource redact(final FromSource from_source) {
                    final Builder builder = from_source.newBuilder();
                    builder.clearUnknownFields();
                    return builder.build();
                }
            };
            DEFAULT_TYPE = 0;
            DEFAULT_USERID = 0L;
            DEFAULT_INVITER = 0L;
        }

        /**
         * Unlike GroupExt.Builder it needs no constructor, since it holds no list; all its fields
         * start as null.
         */
        public static final class Builder extends Message.Builder<FromSource, FromSource.Builder> {
            public Long    inviter;
            public Integer type;
            public Long    userId;

            public Builder setType(final Integer type) {
                this.type = type;
                return this;
            }

            public Builder setUserId(final Long userId) {
                this.userId = userId;
                return this;
            }

            public Builder setInviter(final Long inviter) {
                this.inviter = inviter;
                return this;
            }

            @Override
            public FromSource build() {
                // Attaches any unknown fields gathered during decode.
                return new FromSource(this.type, this.userId, this.inviter, super.buildUnknownFields());
            }
        }
    }
}
