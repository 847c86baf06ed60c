/*
 * Holds an immutable protobuf message of thirteen tagged fields (UINT64 values as Long, STRING
 * values as String) and converts it to and from the protobuf wire format with the Wire library.
 * Messages come from Builder: built fresh, copied from an existing message with newBuilder(), or
 * filled tag by tag by the nested adapter's decode before it calls build(). The shared ADAPTER
 * does all size counting, encoding and decoding, and toByteArray and parseFrom simply call it. Any
 * field may be null, meaning absent on the wire. Getters turn null into 0 or the empty string,
 * while the has methods tell absence apart from a real zero. Tags the adapter does not know are
 * kept as unknown fields, count in equals and hashCode, and are written back after the known
 * fields.
 */
package com.evteria.live.proto.GroupNotification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * Instances are immutable once built, so changing a value means newBuilder(), a setter, then
 * build(). Tags 1 to 3 carry a required label in their annotations, but nothing in this class
 * checks for them, so a message missing them can still be built, encoded and decoded.
 */
public final class CancelNoiseFansGroupMemNotify extends Message<CancelNoiseFansGroupMemNotify, CancelNoiseFansGroupMemNotify.Builder> {
    /**
     * The single adapter shared by every instance. The constructor hands it to Message, and
     * toByteArray, parseFrom and the Wire runtime all go through it.
     */
    public static final ProtoAdapter<CancelNoiseFansGroupMemNotify> ADAPTER = new CancelNoiseFansGroupMemNotifyAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT constants are what the getters return when a field is null. They are never
     * written to the wire, so a message built with a field equal to its default still encodes that
     * field, while one with a null field encodes nothing for it.
     */
    public static final Long DEFAULT_HANDLER = 0L;

    public static final Long DEFAULT_MEMBER = 0L;

    public static final Long DEFAULT_FGID = 0L;

    public static final Long DEFAULT_FGOWNER = 0L;

    public static final Long DEFAULT_TS = 0L;

    public static final String DEFAULT_MSG = "";

    public static final String DEFAULT_GROUPNAME = "";

    public static final String DEFAULT_HANDLERNAME = "";

    public static final Long DEFAULT_HANDLERHEADTS = 0L;

    public static final String DEFAULT_CANDINAME = "";

    public static final Long DEFAULT_CANDIHEADTS = 0L;

    public static final String DEFAULT_GROUPICON = "";

    public static final Long DEFAULT_FGOWNERHEADTS = 0L;

    /**
     * 处理者id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long handler;

    /**
     * 待规范候选管理员
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long member;

    /**
     * 粉丝团id
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long fgId;

    /**
     * 粉丝团的主播id
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long fgOwner;

    /**
     * 通知时的server时间
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long ts;

    /**
     * 通知消息
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String msg;

    /**
     * 团名称
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String groupName;

    /**
     * 处理人昵称
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String handlerName;

    /**
     * 处理人头像
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long handlerHeadTs;

    /**
     * 候选管理员昵称
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String candiName;

    /**
     * 候选管理员头像
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long candiHeadTs;

    /**
     * 群头像
     */
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String groupIcon;

    /**
     * 主播头像
     */
    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long fgOwnerHeadTs;

    /**
     * Convenience constructor for messages with no unknown fields, which passes ByteString.EMPTY
     * as the unknown-field bytes.
     */
    public CancelNoiseFansGroupMemNotify(Long handler, Long member, Long fgId, Long fgOwner, Long ts, String msg, String groupName, String handlerName, Long handlerHeadTs, String candiName, Long candiHeadTs, String groupIcon, Long fgOwnerHeadTs) {
        this(handler, member, fgId, fgOwner, ts, msg, groupName, handlerName, handlerHeadTs, candiName, candiHeadTs, groupIcon, fgOwnerHeadTs, ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build(). The unknownFields bytes carry tags this class does
     * not model, so that a decode followed by an encode keeps them.
     */
    public CancelNoiseFansGroupMemNotify(Long handler, Long member, Long fgId, Long fgOwner, Long ts, String msg, String groupName, String handlerName, Long handlerHeadTs, String candiName, Long candiHeadTs, String groupIcon, Long fgOwnerHeadTs, ByteString unknownFields) {
        // Message stores the adapter and the unknown-field bytes that the inherited
        // unknownFields() and encoding rely on.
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
     * Copies every field reference into a new Builder. Long and String values are immutable, so
     * later setter calls on the builder never touch this message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handler = handler;
        builder.member = member;
        builder.fgId = fgId;
        builder.fgOwner = fgOwner;
        builder.ts = ts;
        builder.msg = msg;
        builder.groupName = groupName;
        builder.handlerName = handlerName;
        builder.handlerHeadTs = handlerHeadTs;
        builder.candiName = candiName;
        builder.candiHeadTs = candiHeadTs;
        builder.groupIcon = groupIcon;
        builder.fgOwnerHeadTs = fgOwnerHeadTs;
        // Without this step, a message rebuilt from its builder would silently lose any tags it
        // had carried through from a decode.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CancelNoiseFansGroupMemNotify)) return false;
        CancelNoiseFansGroupMemNotify o = (CancelNoiseFansGroupMemNotify) other;
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different extra tags are not equal. Every field uses Internal.equals, which treats two
        // nulls as equal, since build() lets handler, member and fgId stay null too.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(handler, o.handler)
                && Internal.equals(member, o.member)
                && Internal.equals(fgId, o.fgId)
                && Internal.equals(fgOwner, o.fgOwner)
                && Internal.equals(ts, o.ts)
                && Internal.equals(msg, o.msg)
                && Internal.equals(groupName, o.groupName)
                && Internal.equals(handlerName, o.handlerName)
                && Internal.equals(handlerHeadTs, o.handlerHeadTs)
                && Internal.equals(candiName, o.candiName)
                && Internal.equals(candiHeadTs, o.candiHeadTs)
                && Internal.equals(groupIcon, o.groupIcon)
                && Internal.equals(fgOwnerHeadTs, o.fgOwnerHeadTs);
    }

    @Override
    public int hashCode() {
        // hashCode is the cached field from Message, starting at 0. A result that really comes out
        // as 0 is never cached and is computed again on each call, which gives the same value
        // because every field is final.
        int result = hashCode;
        if (result == 0) {
            // The seed is the unknown-field hash, matching equals, which compares unknownFields()
            // first. Each field then multiplies the running value by 37 and adds its own hash. For
            // example, with a seed of h and handler 5, the value after the first step is h*37+5,
            // since Long.hashCode(5) is 5.
            result = unknownFields().hashCode();
            // Every field adds 0 when null, handler, member and fgId included.
            result = result * 37 + (handler != null ? handler.hashCode() : 0);
            result = result * 37 + (member != null ? member.hashCode() : 0);
            result = result * 37 + (fgId != null ? fgId.hashCode() : 0);
            result = result * 37 + (fgOwner != null ? fgOwner.hashCode() : 0);
            result = result * 37 + (ts != null ? ts.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (groupName != null ? groupName.hashCode() : 0);
            result = result * 37 + (handlerName != null ? handlerName.hashCode() : 0);
            result = result * 37 + (handlerHeadTs != null ? handlerHeadTs.hashCode() : 0);
            result = result * 37 + (candiName != null ? candiName.hashCode() : 0);
            result = result * 37 + (candiHeadTs != null ? candiHeadTs.hashCode() : 0);
            result = result * 37 + (groupIcon != null ? groupIcon.hashCode() : 0);
            result = result * 37 + (fgOwnerHeadTs != null ? fgOwnerHeadTs.hashCode() : 0);
            // Storing the result is harmless under races: two threads computing at once both write
            // the same value.
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every entry is written with a leading ", ". The final replace swaps the first two
        // characters for the class name and opening brace, so no check is needed for whether an
        // entry is first.
        StringBuilder builder = new StringBuilder();
        // handler, member and fgId are appended even when null, printing "null". This also
        // guarantees the buffer holds at least two characters before replace(0, 2, ...) runs.
        builder.append(", handler=").append(handler);
        builder.append(", member=").append(member);
        builder.append(", fgId=").append(fgId);
        // Optional fields appear only when set. For example, handler=1, member=2, fgId=3 with all
        // else null prints CancelNoiseFansGroupMemNotify{handler=1, member=2, fgId=3}.
        if (fgOwner != null) builder.append(", fgOwner=").append(fgOwner);
        if (ts != null) builder.append(", ts=").append(ts);
        if (msg != null) builder.append(", msg=").append(msg);
        if (groupName != null) builder.append(", groupName=").append(groupName);
        if (handlerName != null) builder.append(", handlerName=").append(handlerName);
        if (handlerHeadTs != null) builder.append(", handlerHeadTs=").append(handlerHeadTs);
        if (candiName != null) builder.append(", candiName=").append(candiName);
        if (candiHeadTs != null) builder.append(", candiHeadTs=").append(candiHeadTs);
        if (groupIcon != null) builder.append(", groupIcon=").append(groupIcon);
        if (fgOwnerHeadTs != null) builder.append(", fgOwnerHeadTs=").append(fgOwnerHeadTs);
        // Swapping out the leading comma and space here turns ", handler=1" into
        // "CancelNoiseFansGroupMemNotify{handler=1", then the closing brace is added.
        return builder.replace(0, 2, "CancelNoiseFansGroupMemNotify{").append('}').toString();
    }

    /**
     * Produces the full wire bytes, known fields in tag order followed by any unknown fields. The
     * length matches encodedSize(this).
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Deserialize CancelNoiseFansGroupMemNotify from bytes
     *
     * @param bytes the serialized CancelNoiseFansGroupMemNotify data
     * @return the deserialized CancelNoiseFansGroupMemNotify instance
     */
    public static final CancelNoiseFansGroupMemNotify parseFrom(byte[] bytes) throws IOException {
        // Reads one whole message from the array through the adapter's decode. Tags that are
        // repeated keep their last value, and unknown tags are preserved. Failures while reading
        // surface as IOException.
        return ADAPTER.decode(bytes);
    }

    /**
     * required
     * 处理者id
     */
    public Long getHandler() {
        // The getters never return null, so callers cannot tell an absent handler from a handler
        // of 0 through the getters; hasHandler() makes that distinction.
        if (this.handler == null) {
            return DEFAULT_HANDLER;
        }
        return this.handler;
    }

    /**
     * required
     * 待规范候选管理员
     */
    public Long getMember() {
        if (this.member == null) {
            return DEFAULT_MEMBER;
        }
        return this.member;
    }

    /**
     * required
     * 粉丝团id
     */
    public Long getFgId() {
        if (this.fgId == null) {
            return DEFAULT_FGID;
        }
        return this.fgId;
    }

    /**
     * optional
     * 粉丝团的主播id
     */
    public Long getFgOwner() {
        if (this.fgOwner == null) {
            return DEFAULT_FGOWNER;
        }
        return this.fgOwner;
    }

    /**
     * optional
     * 通知时的server时间
     */
    public Long getTs() {
        if (this.ts == null) {
            return DEFAULT_TS;
        }
        return this.ts;
    }

    /**
     * optional
     * 通知消息
     */
    public String getMsg() {
        if (this.msg == null) {
            return DEFAULT_MSG;
        }
        return this.msg;
    }

    /**
     * optional
     * 团名称
     */
    public String getGroupName() {
        if (this.groupName == null) {
            return DEFAULT_GROUPNAME;
        }
        return this.groupName;
    }

    /**
     * optional
     * 处理人昵称
     */
    public String getHandlerName() {
        if (this.handlerName == null) {
            return DEFAULT_HANDLERNAME;
        }
        return this.handlerName;
    }

    /**
     * optional
     * 处理人头像
     */
    public Long getHandlerHeadTs() {
        if (this.handlerHeadTs == null) {
            return DEFAULT_HANDLERHEADTS;
        }
        return this.handlerHeadTs;
    }

    /**
     * optional
     * 候选管理员昵称
     */
    public String getCandiName() {
        if (this.candiName == null) {
            return DEFAULT_CANDINAME;
        }
        return this.candiName;
    }

    /**
     * optional
     * 候选管理员头像
     */
    public Long getCandiHeadTs() {
        if (this.candiHeadTs == null) {
            return DEFAULT_CANDIHEADTS;
        }
        return this.candiHeadTs;
    }

    /**
     * optional
     * 群头像
     */
    public String getGroupIcon() {
        if (this.groupIcon == null) {
            return DEFAULT_GROUPICON;
        }
        return this.groupIcon;
    }

    /**
     * optional
     * 主播头像
     */
    public Long getFgOwnerHeadTs() {
        if (this.fgOwnerHeadTs == null) {
            return DEFAULT_FGOWNERHEADTS;
        }
        return this.fgOwnerHeadTs;
    }

    /**
     * The has methods report only whether the field is non-null. A field explicitly set to 0 or ""
     * reports true and is still written to the wire.
     */
    public boolean hasHandler() {
        return this.handler != null;
    }

    public boolean hasMember() {
        return this.member != null;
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

    public boolean hasMsg() {
        return this.msg != null;
    }

    public boolean hasGroupName() {
        return this.groupName != null;
    }

    public boolean hasHandlerName() {
        return this.handlerName != null;
    }

    public boolean hasHandlerHeadTs() {
        return this.handlerHeadTs != null;
    }

    public boolean hasCandiName() {
        return this.candiName != null;
    }

    public boolean hasCandiHeadTs() {
        return this.candiHeadTs != null;
    }

    public boolean hasGroupIcon() {
        return this.groupIcon != null;
    }

    public boolean hasFgOwnerHeadTs() {
        return this.fgOwnerHeadTs != null;
    }

    /**
     * Does all conversion between CancelNoiseFansGroupMemNotify and protobuf bytes. encodedSize
     * and encode must stay in step, field for field, because Wire sizes a message before writing
     * it.
     */
    private static final class CancelNoiseFansGroupMemNotifyAdapter extends ProtoAdapter<CancelNoiseFansGroupMemNotify> {
        public CancelNoiseFansGroupMemNotifyAdapter() {
            // LENGTH_DELIMITED is the wire type used when this message is nested as a field inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, CancelNoiseFansGroupMemNotify.class);
        }

        @Override
        public int encodedSize(CancelNoiseFansGroupMemNotify value) {
            // Wire's encodedSizeWithTag counts 0 for a null value, so absent fields take no space.
            // The trailing unknownFields().size() accounts for the raw bytes that encode appends
            // at the end.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.handler)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.member)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.fgId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.fgOwner)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.ts)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.msg)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.groupName)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.handlerName)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(9, value.handlerHeadTs)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, value.candiName)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(11, value.candiHeadTs)
                    + ProtoAdapter.STRING.encodedSizeWithTag(12, value.groupIcon)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(13, value.fgOwnerHeadTs)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CancelNoiseFansGroupMemNotify value) throws IOException {
            // Wire's encodeWithTag writes nothing for null, so only set fields appear. UINT64
            // writes the Long's 64 bits as unsigned, so a negative Long encodes as a value of 2^63
            // or more.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.handler);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.member);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.fgId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.fgOwner);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.ts);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.msg);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.groupName);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.handlerName);
            ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.handlerHeadTs);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.candiName);
            ProtoAdapter.UINT64.encodeWithTag(writer, 11, value.candiHeadTs);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, value.groupIcon);
            ProtoAdapter.UINT64.encodeWithTag(writer, 13, value.fgOwnerHeadTs);
            // Unknown fields are appended as raw bytes after tag 13, whatever their position in
            // the input was, so a decode followed by an encode can reorder bytes without changing
            // meaning.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CancelNoiseFansGroupMemNotify redact(CancelNoiseFansGroupMemNotify value) {
            // Redaction here only drops unknown fields: no field in this message is marked
            // redacted, so every known value is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public CancelNoiseFansGroupMemNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage after the loop. It
            // marks where this message's bytes end when it is nested in a larger message.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up. Each known tag overwrites
            // the builder field, so a tag sent twice keeps its last value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // UINT64 decodes into a signed Long, so wire values of 2^63 or more arrive
                        // as negative numbers.
                        builder.setHandler(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setMember(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setFgOwner(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setGroupName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setHandlerName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setHandlerHeadTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 10:
                        builder.setCandiName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.setCandiHeadTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 12:
                        builder.setGroupIcon(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.setFgOwnerHeadTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    // Tags outside 1 to 13 are read using the wire type just peeked and kept as
                    // unknown fields, rather than being rejected or dropped, so newer senders'
                    // extra fields survive a round trip.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // Must run before build() so the reader is positioned past this message, ready for
            // whatever follows it.
            reader.endMessage(token);
            // build() applies no required-field check, so input lacking tags 1, 2 or 3 decodes
            // with those fields left null.
            return builder.build();
        }
    }

    /**
     * A mutable, non-thread-safe accumulator. Each setter returns this for chaining, and build()
     * can be called more than once, each time producing a new immutable message from the current
     * values.
     */
    public static final class Builder extends Message.Builder<CancelNoiseFansGroupMemNotify, Builder> {
        /**
         * Fields are public and may be set directly instead of through the setters, with the same
         * effect; any of them may be left null.
         */
        public Long handler;

        public Long member;

        public Long fgId;

        public Long fgOwner;

        public Long ts;

        public String msg;

        public String groupName;

        public String handlerName;

        public Long handlerHeadTs;

        public String candiName;

        public Long candiHeadTs;

        public String groupIcon;

        public Long fgOwnerHeadTs;

        /**
         * A new builder starts with every field null and no unknown fields, so build() on it
         * yields a message whose getters all return their defaults.
         */
        public Builder() {
        }

        /**
         * 处理者id
         */
        public Builder setHandler(Long handler) {
            // Accepts null, which clears the field so that it is left out of the encoding.
            this.handler = handler;
            return this;
        }

        /**
         * 待规范候选管理员
         */
        public Builder setMember(Long member) {
            this.member = member;
            return this;
        }

        /**
         * 粉丝团id
         */
        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        /**
         * 粉丝团的主播id
         */
        public Builder setFgOwner(Long fgOwner) {
            this.fgOwner = fgOwner;
            return this;
        }

        /**
         * 通知时的server时间
         */
        public Builder setTs(Long ts) {
            this.ts = ts;
            return this;
        }

        /**
         * 通知消息
         */
        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * 团名称
         */
        public Builder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        /**
         * 处理人昵称
         */
        public Builder setHandlerName(String handlerName) {
            this.handlerName = handlerName;
            return this;
        }

        /**
         * 处理人头像
         */
        public Builder setHandlerHeadTs(Long handlerHeadTs) {
            this.handlerHeadTs = handlerHeadTs;
            return this;
        }

        /**
         * 候选管理员昵称
         */
        public Builder setCandiName(String candiName) {
            this.candiName = candiName;
            return this;
        }

        /**
         * 候选管理员头像
         */
        public Builder setCandiHeadTs(Long candiHeadTs) {
            this.candiHeadTs = candiHeadTs;
            return this;
        }

        /**
         * 群头像
         */
        public Builder setGroupIcon(String groupIcon) {
            this.groupIcon = groupIcon;
            return this;
        }

        /**
         * 主播头像
         */
        public Builder setFgOwnerHeadTs(Long fgOwnerHeadTs) {
            this.fgOwnerHeadTs = fgOwnerHeadTs;
            return this;
        }

        @Override
        public CancelNoiseFansGroupMemNotify build() {
            // buildUnknownFields() collects whatever was added through addUnknownField, as decode
            // does for unfamiliar tags, or copied in by newBuilder().
            return new CancelNoiseFansGroupMemNotify(handler,
                    member,
                    fgId,
                    fgOwner,
                    ts,
                    msg,
                    groupName,
                    handlerName,
                    handlerHeadTs,
                    candiName,
                    candiHeadTs,
                    groupIcon,
                    fgOwnerHeadTs,
                    super.buildUnknownFields());
        }
    }
}
