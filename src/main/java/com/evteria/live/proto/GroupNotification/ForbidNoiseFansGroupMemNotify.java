/*
 * Holds one protocol-buffer notification for the Wire library, with thirteen numbered Long or
 * String fields that stay null when absent. The nested Builder collects values, and build() turns
 * them into the immutable message. The nested adapter converts messages to bytes and back:
 * decodeMessage fills a Builder tag by tag, and encodeMessage writes tags 1 to 13 in order, then
 * any unknown bytes. Getters replace a null with a DEFAULT_ constant, while the has methods tell
 * an absent field apart from one holding its default. equals, hashCode and toString cover the same
 * fields plus the unknown bytes, and hashCode caches its result.
 */
package com.evteria.live.proto.GroupNotification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ForbidNoiseFansGroupMemNotify extends Message<ForbidNoiseFansGroupMemNotify, ForbidNoiseFansGroupMemNotify.Builder> {
    /**
     * The one shared adapter for this type. Both constructors hand it to the Message base, and
     * toByteArray and parseFrom call it directly.
     */
    public static final ProtoAdapter<ForbidNoiseFansGroupMemNotify> ADAPTER = new NotifyAdapter();
    /**
     * The DEFAULT_ constants are read only by the getters below. The adapter never writes them, so
     * an unset field stays off the wire rather than being sent as "" or 0.
     */
    public static final String DEFAULT_CANDINAME = "";
    public static final Long DEFAULT_CANDIHEADTS = 0L;
    public static final String DEFAULT_GROUPICON = "";
    public static final Long DEFAULT_FGOWNERHEADTS = 0L;
    public static final String DEFAULT_GROUPNAME = "";
    public static final Long DEFAULT_HANDLER = 0L;
    public static final Long DEFAULT_HANDLERHEADTS = 0L;
    public static final String DEFAULT_HANDLERNAME = "";
    public static final Long DEFAULT_MEMBER = 0L;
    public static final String DEFAULT_MSG = "";
    public static final Long DEFAULT_FGID = 0L;
    public static final Long DEFAULT_FGOWNER = 0L;
    public static final Long DEFAULT_TS = 0L;
    private static final long serialVersionUID = 0;
    /**
     * UINT64 values are held in a signed Long, so a wire value above Long.MAX_VALUE reads here as
     * a negative number. Tags 1 to 3 carry the REQUIRED label, but build() in this file passes
     * them through with no null check, so callers must set them themselves.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long handler;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long member;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long fgId;
    /**
     * Tags 4 to 13 are optional and remain null unless set or decoded.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long fgOwner;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long ts;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String groupName;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String handlerName;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long handlerHeadTs;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String candiName;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long candiHeadTs;
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String groupIcon;
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long fgOwnerHeadTs;

    /**
     * Starts with no unknown fields, so a message made this way re-encodes only the thirteen known
     * fields.
     */
    public ForbidNoiseFansGroupMemNotify(Long handler, Long member, Long fgId, Long fgOwner, Long ts, String msg, String groupName, String handlerName, Long handlerHeadTs, String candiName, Long candiHeadTs, String groupIcon, Long fgOwnerHeadTs) {
        this(handler, member, fgId, fgOwner, ts, msg, groupName, handlerName, handlerHeadTs, candiName, candiHeadTs, groupIcon, fgOwnerHeadTs, ByteString.EMPTY);
    }

    /**
     * Stores each reference as given. unknownFields goes to the base class, which later returns it
     * from unknownFields() for encoding, equality and hashing.
     */
    public ForbidNoiseFansGroupMemNotify(Long handler, Long member, Long fgId, Long fgOwner, Long ts, String msg, String groupName, String handlerName, Long handlerHeadTs, String candiName, Long candiHeadTs, String groupIcon, Long fgOwnerHeadTs, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.handler = handler;
        this.member = member;
        this.fgId = fgId;
        this.fgOwner = fgOwner;
        this.ts = ts;
        this.msg = msg;
        this.groupName = groupName;
        this.handlerName = handlerName;
        this.handlerHeadTs = handlerHeadTs;
        this.candiName = candiName;
        this.candiHeadTs = candiHeadTs;
        this.groupIcon = groupIcon;
        this.fgOwnerHeadTs = fgOwnerHeadTs;
    }

    /**
     * Every getter follows this pattern: a null field returns its DEFAULT_ constant. For example,
     * an absent candiHeadTs and one decoded as 0 both return 0L, and only hasCandiHeadTs tells
     * them apart.
     */
    public Long getCandiHeadTs() {
        return this.candiHeadTs == null ? DEFAULT_CANDIHEADTS : this.candiHeadTs;
    }

    public Long getFgId() {
        return this.fgId == null ? DEFAULT_FGID : this.fgId;
    }

    public Long getFgOwner() {
        return this.fgOwner == null ? DEFAULT_FGOWNER : this.fgOwner;
    }

    public Long getTs() {
        return this.ts == null ? DEFAULT_TS : this.ts;
    }

    public String getGroupName() {
        return this.groupName == null ? DEFAULT_GROUPNAME : this.groupName;
    }

    public Long getMember() {
        return this.member == null ? DEFAULT_MEMBER : this.member;
    }

    public String getHandlerName() {
        return this.handlerName == null ? DEFAULT_HANDLERNAME : this.handlerName;
    }

    public Long getHandler() {
        return this.handler == null ? DEFAULT_HANDLER : this.handler;
    }

    public Long getHandlerHeadTs() {
        return this.handlerHeadTs == null ? DEFAULT_HANDLERHEADTS : this.handlerHeadTs;
    }

    public String getCandiName() {
        return this.candiName == null ? DEFAULT_CANDINAME : this.candiName;
    }

    public String getGroupIcon() {
        return this.groupIcon == null ? DEFAULT_GROUPICON : this.groupIcon;
    }

    public Long getFgOwnerHeadTs() {
        return this.fgOwnerHeadTs == null ? DEFAULT_FGOWNERHEADTS : this.fgOwnerHeadTs;
    }

    public String getMsg() {
        return this.msg == null ? DEFAULT_MSG : this.msg;
    }

    /**
     * Every has method is a plain null test. It reports whether the field was set or decoded, even
     * when its value equals the default.
     */
    public boolean hasCandiHeadTs() {
        return this.candiHeadTs != null;
    }

    public boolean hasFgId() {
        return this.fgId != null;
    }

    public boolean hasFgOwner() {
        return this.fgOwner != null;
    }

    public boolean hasTs() {
        return this.ts != null;
    }

    public boolean hasGroupName() {
        return this.groupName != null;
    }

    public boolean hasMember() {
        return this.member != null;
    }

    public boolean hasHandlerName() {
        return this.handlerName != null;
    }

    public boolean hasHandler() {
        return this.handler != null;
    }

    public boolean hasHandlerHeadTs() {
        return this.handlerHeadTs != null;
    }

    public boolean hasCandiName() {
        return this.candiName != null;
    }

    public boolean hasGroupIcon() {
        return this.groupIcon != null;
    }

    public boolean hasFgOwnerHeadTs() {
        return this.fgOwnerHeadTs != null;
    }

    public boolean hasMsg() {
        return this.msg != null;
    }

    @Override
    public Builder newBuilder() {
        // Copies all thirteen references plus the unknown bytes, so calling build() at once gives
        // a message equal to this one. Long and String are immutable, so sharing the references
        // lets no change leak back.
        Builder builder = new Builder();
        builder.handler = this.handler;
        builder.member = this.member;
        builder.fgId = this.fgId;
        builder.fgOwner = this.fgOwner;
        builder.ts = this.ts;
        builder.msg = this.msg;
        builder.groupName = this.groupName;
        builder.handlerName = this.handlerName;
        builder.handlerHeadTs = this.handlerHeadTs;
        builder.candiName = this.candiName;
        builder.candiHeadTs = this.candiHeadTs;
        builder.groupIcon = this.groupIcon;
        builder.fgOwnerHeadTs = this.fgOwnerHeadTs;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        // The fields are checked in two steps, the long conjunction and then fgOwnerHeadTs alone.
        // This gives the same result as one combined condition.
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ForbidNoiseFansGroupMemNotify)) {
            return false;
        }
        ForbidNoiseFansGroupMemNotify forbidNoiseFansGroupMemNotify = (ForbidNoiseFansGroupMemNotify) obj;
        // handler, member, fgId and the optional fields all use Internal.equals, which treats
        // two nulls as equal. Unknown fields count too, so two messages with the same known fields
        // but different extra bytes are not equal.
        if (!(unknownFields().equals(forbidNoiseFansGroupMemNotify.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.handler, forbidNoiseFansGroupMemNotify.handler) && com.squareup.wire.internal.Internal.equals(this.member, forbidNoiseFansGroupMemNotify.member) && com.squareup.wire.internal.Internal.equals(this.fgId, forbidNoiseFansGroupMemNotify.fgId) && com.squareup.wire.internal.Internal.equals(this.fgOwner, forbidNoiseFansGroupMemNotify.fgOwner) && com.squareup.wire.internal.Internal.equals(this.ts, forbidNoiseFansGroupMemNotify.ts) && com.squareup.wire.internal.Internal.equals(this.msg, forbidNoiseFansGroupMemNotify.msg) && com.squareup.wire.internal.Internal.equals(this.groupName, forbidNoiseFansGroupMemNotify.groupName) && com.squareup.wire.internal.Internal.equals(this.handlerName, forbidNoiseFansGroupMemNotify.handlerName) && com.squareup.wire.internal.Internal.equals(this.handlerHeadTs, forbidNoiseFansGroupMemNotify.handlerHeadTs) && com.squareup.wire.internal.Internal.equals(this.candiName, forbidNoiseFansGroupMemNotify.candiName) && com.squareup.wire.internal.Internal.equals(this.candiHeadTs, forbidNoiseFansGroupMemNotify.candiHeadTs) && com.squareup.wire.internal.Internal.equals(this.groupIcon, forbidNoiseFansGroupMemNotify.groupIcon))) {
            equal = false;
        } else if (!com.squareup.wire.internal.Internal.equals(this.fgOwnerHeadTs, forbidNoiseFansGroupMemNotify.fgOwnerHeadTs)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // this.hashCode is the cache field inherited from Message, and 0 means not yet computed. A
        // message whose real hash is 0 therefore recomputes it on each call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int i;
            int i2;
            int i3;
            int i4;
            int i5;
            int i6;
            int i7;
            int i8;
            // Each step adds one field's hash and multiplies by 37, in tag order after the unknown
            // fields. Absent fields add 0. For example, a running value of 2 plus a field
            // hash of 5 gives (5 + 2) * 37 = 259. Keep this order in line with equals so that
            // equal messages hash equally.
            int hashCode2 = unknownFields().hashCode() * 37;
            // The required fields are null-checked too, the same as in equals.
            i = ((this.handler != null ? this.handler.hashCode() : 0) + hashCode2) * 37;
            i2 = ((this.member != null ? this.member.hashCode() : 0) + i) * 37;
            i3 = ((this.fgId != null ? this.fgId.hashCode() : 0) + i2) * 37;
            if (this.fgOwner != null) {
                i4 = this.fgOwner.hashCode();
            } else {
                i4 = 0;
            }
            i4 = (i4 + i3) * 37;
            if (this.ts != null) {
                i5 = this.ts.hashCode();
            } else {
                i5 = 0;
            }
            i5 = (i5 + i4) * 37;
            if (this.msg != null) {
                i6 = this.msg.hashCode();
            } else {
                i6 = 0;
            }
            i6 = (i6 + i5) * 37;
            if (this.groupName != null) {
                i7 = this.groupName.hashCode();
            } else {
                i7 = 0;
            }
            i7 = (i7 + i6) * 37;
            if (this.handlerName != null) {
                i8 = this.handlerName.hashCode();
            } else {
                i8 = 0;
            }
            i8 = (i8 + i7) * 37;
            // The local hashCode is reused as scratch space here. candiName and candiHeadTs are
            // folded in inline on the next line, each followed by * 37.
            hashCode = this.handlerHeadTs != null ? this.handlerHeadTs.hashCode() : 0;
            hashCode = (((((i8 + hashCode) * 37) + (this.candiName != null ? this.candiName.hashCode() : 0)) * 37) + (this.candiHeadTs != null ? this.candiHeadTs.hashCode() : 0)) * 37;
            if (this.groupIcon != null) {
                i = this.groupIcon.hashCode();
            } else {
                i = 0;
            }
            i = (i + hashCode) * 37;
            // The last field, fgOwnerHeadTs, is added without a trailing * 37, so the chain ends
            // on a plain sum.
            hashCode = this.fgOwnerHeadTs != null ? this.fgOwnerHeadTs.hashCode() : 0;
            hashCode = i + hashCode;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each part starts with ", ". handler, member and fgId are printed even when null (as
        // "null"), so the text always begins with ", handler=".
        stringBuilder.append(", handler=");
        stringBuilder.append(this.handler);
        stringBuilder.append(", member=");
        stringBuilder.append(this.member);
        stringBuilder.append(", fgId=");
        stringBuilder.append(this.fgId);
        if (this.fgOwner != null) {
            stringBuilder.append(", fgOwner=");
            stringBuilder.append(this.fgOwner);
        }
        if (this.ts != null) {
            stringBuilder.append(", ts=");
            stringBuilder.append(this.ts);
        }
        if (this.msg != null) {
            stringBuilder.append(", msg=");
            stringBuilder.append(this.msg);
        }
        if (this.groupName != null) {
            stringBuilder.append(", groupName=");
            stringBuilder.append(this.groupName);
        }
        if (this.handlerName != null) {
            stringBuilder.append(", handlerName=");
            stringBuilder.append(this.handlerName);
        }
        if (this.handlerHeadTs != null) {
            stringBuilder.append(", handlerHeadTs=");
            stringBuilder.append(this.handlerHeadTs);
        }
        if (this.candiName != null) {
            stringBuilder.append(", candiName=");
            stringBuilder.append(this.candiName);
        }
        if (this.candiHeadTs != null) {
            stringBuilder.append(", candiHeadTs=");
            stringBuilder.append(this.candiHeadTs);
        }
        if (this.groupIcon != null) {
            stringBuilder.append(", groupIcon=");
            stringBuilder.append(this.groupIcon);
        }
        if (this.fgOwnerHeadTs != null) {
            stringBuilder.append(", fgOwnerHeadTs=");
            stringBuilder.append(this.fgOwnerHeadTs);
        }
        // Swaps the leading ", " for the class name and a brace. For example, handler=5, member=6
        // and fgId=7 with nothing else set gives "ForbidNoiseFansGroupMemNotify{handler=5,
        // member=6, fgId=7}".
        return stringBuilder.replace(0, 2, "ForbidNoiseFansGroupMemNotify{").append('}').toString();
    }

    /**
     * Encodes with the shared adapter, so the byte layout is the one encodeMessage writes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes through decodeMessage. It throws IOException when the bytes can't be read as this
     * message's encoding.
     */
    public static final ForbidNoiseFansGroupMemNotify parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    /**
     * Extends the raw ProtoAdapter type, so the overrides take Object and cast it. Passing any
     * other type fails with ClassCastException.
     */
    private static final class NotifyAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object obj) throws IOException {
            encodeMessage(writer, (ForbidNoiseFansGroupMemNotify) obj);
        }

        @Override
        public int encodedSize(Object obj) {
            return encodedSizeOf((ForbidNoiseFansGroupMemNotify) obj);
        }

        @Override
        public Object redact(Object obj) {
            return redactMessage((ForbidNoiseFansGroupMemNotify) obj);
        }

        public NotifyAdapter() {
            // LENGTH_DELIMITED because, when this message is nested inside another, it is written
            // as a length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, ForbidNoiseFansGroupMemNotify.class);
        }

        /**
         * Must add up to exactly the bytes encodeMessage writes, because a length prefix is
         * computed from it. Wire counts a null field as 0 bytes, and the unknown bytes are added
         * at their raw size since they are copied out unchanged.
         */
        public int encodedSizeOf(ForbidNoiseFansGroupMemNotify notify) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, notify.handler) + ProtoAdapter.UINT64.encodedSizeWithTag(2, notify.member)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, notify.fgId) + ProtoAdapter.UINT64.encodedSizeWithTag(4, notify.fgOwner)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, notify.ts) + ProtoAdapter.STRING.encodedSizeWithTag(6, notify.msg)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, notify.groupName)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, notify.handlerName)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(9, notify.handlerHeadTs)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, notify.candiName)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(11, notify.candiHeadTs)
                    + ProtoAdapter.STRING.encodedSizeWithTag(12, notify.groupIcon)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(13, notify.fgOwnerHeadTs) + notify.unknownFields().size();
        }

        /**
         * Writes tags in ascending order 1 to 13. Wire skips any null field, so only set fields
         * reach the wire.
         */
        public void encodeMessage(ProtoWriter writer, ForbidNoiseFansGroupMemNotify notify) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, notify.handler);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, notify.member);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, notify.fgId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, notify.fgOwner);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, notify.ts);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, notify.msg);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, notify.groupName);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, notify.handlerName);
            ProtoAdapter.UINT64.encodeWithTag(writer, 9, notify.handlerHeadTs);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, notify.candiName);
            ProtoAdapter.UINT64.encodeWithTag(writer, 11, notify.candiHeadTs);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, notify.groupIcon);
            ProtoAdapter.UINT64.encodeWithTag(writer, 13, notify.fgOwnerHeadTs);
            // Appends the preserved unknown bytes unchanged after the known fields. Fields this
            // code doesn't know therefore survive a decode and re-encode, though they move to the
            // end.
            writer.writeBytes(notify.unknownFields());
        }

        public ForbidNoiseFansGroupMemNotify decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message's bytes began. It must be passed to endMessage
            // after the loop so the reader returns to the enclosing data.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag appears more than once, the setter overwrites it, so the last
                        // value read wins.
                        builder.setHandler(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 2:
                        builder.setMember(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 3:
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 4:
                        builder.setFgOwner(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 5:
                        builder.setTs(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 6:
                        builder.setMsg(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 7:
                        builder.setGroupName(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 8:
                        builder.setHandlerName(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 9:
                        builder.setHandlerHeadTs(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 10:
                        builder.setCandiName(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 11:
                        builder.setCandiHeadTs(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 12:
                        builder.setGroupIcon(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 13:
                        builder.setFgOwnerHeadTs(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    default:
                        // Any tag outside 1 to 13 is read by its wire encoding and kept in the
                        // builder's unknown fields rather than dropped. build() later attaches
                        // these to the message.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redaction here only drops the unknown fields. All thirteen known fields are copied
         * through unchanged by newBuilder.
         */
        public ForbidNoiseFansGroupMemNotify redactMessage(ForbidNoiseFansGroupMemNotify notify) {
            Builder builder = notify.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Its fields are public, so callers may assign them directly or use the chaining setters.
     * Either way, nothing is checked until build() copies them into a new message.
     */
    public static final class Builder extends Message.Builder<ForbidNoiseFansGroupMemNotify, Builder> {
        public Long candiHeadTs;
        public String candiName;
        public Long fgId;
        public Long fgOwner;
        public Long fgOwnerHeadTs;
        public String groupIcon;
        public String groupName;
        public Long handler;
        public Long handlerHeadTs;
        public String handlerName;
        public Long member;
        public String msg;
        public Long ts;

        /**
         * Each setter stores the value as given and returns this for chaining. Passing null marks
         * the field absent again.
         */
        public Builder setHandler(Long handler) {
            this.handler = handler;
            return this;
        }

        public Builder setMember(Long member) {
            this.member = member;
            return this;
        }

        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public Builder setFgOwner(Long fgOwner) {
            this.fgOwner = fgOwner;
            return this;
        }

        public Builder setTs(Long ts) {
            this.ts = ts;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public Builder setHandlerName(String handlerName) {
            this.handlerName = handlerName;
            return this;
        }

        public Builder setHandlerHeadTs(Long handlerHeadTs) {
            this.handlerHeadTs = handlerHeadTs;
            return this;
        }

        public Builder setCandiName(String candiName) {
            this.candiName = candiName;
            return this;
        }

        public Builder setCandiHeadTs(Long candiHeadTs) {
            this.candiHeadTs = candiHeadTs;
            return this;
        }

        public Builder setGroupIcon(String groupIcon) {
            this.groupIcon = groupIcon;
            return this;
        }

        public Builder setFgOwnerHeadTs(Long fgOwnerHeadTs) {
            this.fgOwnerHeadTs = fgOwnerHeadTs;
            return this;
        }

        @Override
        public ForbidNoiseFansGroupMemNotify build() {
            // Passes the fields in constructor order along with the unknown bytes gathered by
            // addUnknownField or addUnknownFields. Keep this argument order in step with the
            // constructor, since several neighbouring parameters share a type and a swap would
            // still compile.
            return new ForbidNoiseFansGroupMemNotify(handler, member, fgId, fgOwner, ts, msg, groupName, handlerName,
                    handlerHeadTs, candiName, candiHeadTs, groupIcon, fgOwnerHeadTs, super.buildUnknownFields());
        }
    }
}
