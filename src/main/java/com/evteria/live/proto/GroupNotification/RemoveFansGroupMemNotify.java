/*
 * Holds one notification about removing a member from a fans group as an immutable Wire protobuf
 * message with thirteen scalar fields, and converts it to and from protobuf bytes. Callers either
 * fill a Builder and call build(), or call parseFrom, which runs the nested adapter's decode and
 * feeds each tag into the same Builder setters. toByteArray runs the adapter's encode, which
 * writes tags 1 to 13 in order and then any unknown fields kept from decoding. The get methods
 * turn an absent (null) field into its DEFAULT_ constant, while the has methods report whether the
 * field was present at all.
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
 * Wire message for a notification about removing a member from a fans group. Tags 1 to 3 (handler,
 * candidate, fgId) are marked REQUIRED, but build() does not check them. Code that reads them
 * (equals, hashCode) treats an absent one as null, like any optional field.
 */
public final class RemoveFansGroupMemNotify extends Message<RemoveFansGroupMemNotify, RemoveFansGroupMemNotify.Builder> {
    /**
     * Single codec instance for this type, handed to Message by the constructor and used by
     * toByteArray and parseFrom; it holds no per-message state.
     */
    public static final ProtoAdapter<RemoveFansGroupMemNotify> ADAPTER = new RemoveFansGroupMemNotifyAdapter();
    /**
     * Values the get methods return when a field is null. They are never written to the wire, so a
     * message built without a field encodes without that tag rather than with the default value.
     */
    public static final String DEFAULT_CANDINAME = "";
    public static final Long DEFAULT_CANDIDATE = 0L;
    public static final Long DEFAULT_CANDIHEADTS = 0L;
    public static final Long DEFAULT_FGID = 0L;
    public static final Long DEFAULT_FGOWNER = 0L;
    public static final Long DEFAULT_FGOWNERHEADTS = 0L;
    public static final String DEFAULT_GROUPICON = "";
    public static final String DEFAULT_GROUPNAME = "";
    public static final Long DEFAULT_HANDLER = 0L;
    public static final Long DEFAULT_HANDLERHEADTS = 0L;
    public static final String DEFAULT_HANDLERNAME = "";
    public static final Long DEFAULT_TS = 0L;
    public static final String DEFAULT_MSG = "";
    private static final long serialVersionUID = 0;
    /**
     * The tag in each annotation is the wire number. The order of declaration here does not follow
     * the tags, so the constructor, encode and decode all go by tag number instead.
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String candiName;
    /**
     * UINT64 values are held in a signed Long, so a wire value above Long.MAX_VALUE shows up here
     * as negative; for example the largest uint64, 2^64-1, reads as -1.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long candidate;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long candiHeadTs;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long fgId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long fgOwner;
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long fgOwnerHeadTs;
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String groupIcon;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String groupName;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long handler;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long handlerHeadTs;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String handlerName;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long ts;

    /**
     * Mutable collector of field values for build(). Its fields are public and may be assigned
     * directly, and every setter stores its argument as given, null included, and returns this for
     * chaining.
     */
    public static final class Builder extends Message.Builder<RemoveFansGroupMemNotify, Builder> {
        public String candiName;
        public Long candidate;
        public Long candiHeadTs;
        public Long fgId;
        public Long fgOwner;
        public Long fgOwnerHeadTs;
        public String groupIcon;
        public String groupName;
        public Long handler;
        public Long handlerHeadTs;
        public String handlerName;
        public String msg;
        public Long ts;

        /**
         * Setting a field twice keeps the last value. decode relies on this, so a tag repeated in
         * the input ends up holding its last occurrence.
         */
        public Builder setHandler(Long handler) {
            this.handler = handler;
            return this;
        }

        public Builder setCandidate(Long candidate) {
            this.candidate = candidate;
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

        /**
         * Passes the values in tag order 1 to 13, the order the constructor expects; swapping two
         * Long arguments would still compile but store values under the wrong tags.
         * buildUnknownFields attaches any bytes gathered by addUnknownField during decode.
         */
        public RemoveFansGroupMemNotify build() {
            return new RemoveFansGroupMemNotify(this.handler, this.candidate, this.fgId, this.fgOwner, this.ts, this.msg, this.groupName, this.handlerName, this.handlerHeadTs, this.candiName, this.candiHeadTs, this.groupIcon, this.fgOwnerHeadTs, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED is how this message is framed when nested inside another message. The
     * adapter keeps no state of its own.
     */
    private static final class RemoveFansGroupMemNotifyAdapter extends ProtoAdapter<RemoveFansGroupMemNotify> {
        public RemoveFansGroupMemNotifyAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RemoveFansGroupMemNotify.class);
        }

        public int encodedSize(RemoveFansGroupMemNotify value) {
            // Must equal the byte count that encode writes, because Wire sizes output and length
            // prefixes from it. encodedSizeWithTag counts 0 for a null value, so absent fields
            // cost nothing; for example a message with only handler=5 takes 2 bytes, one tag byte
            // for field 1 and one varint byte for 5.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.handler)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.candidate)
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

        public void encode(ProtoWriter writer, RemoveFansGroupMemNotify value) throws IOException {
            // Writes fields in ascending tag order regardless of declaration order; encodeWithTag
            // skips null values, so unset fields are left out of the output.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.handler);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.candidate);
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
            // Unknown fields go out raw after the known ones, so tags this class does not
            // recognise survive a decode and re-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        public RemoveFansGroupMemNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once the loop ends;
            // nextTag returns -1 when this message's bytes are used up, which is the only exit
            // from the loop.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setHandler(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setCandidate(ProtoAdapter.UINT64.decode(reader));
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
                    // A tag outside 1 to 13 is not an error: its wire type is peeked, the value is
                    // read with the matching raw adapter and kept, so encode can write it back
                    // unchanged.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // For example, bytes holding only tag 3 decode to a message where hasFgId() is true,
            // hasHandler() is false and getHandler() returns 0.
            return builder.build();
        }

        /**
         * Only unknown fields are removed; no field here carries a redaction mark, so all thirteen
         * known fields are kept as they were.
         */
        public RemoveFansGroupMemNotify redact(RemoveFansGroupMemNotify value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Convenience form with no unknown fields. Arguments follow tag numbers 1 to 13, not the order
     * in which the fields are declared.
     */
    public RemoveFansGroupMemNotify(Long handler, Long candidate, Long fgId, Long fgOwner, Long ts, String msg, String groupName, String handlerName, Long handlerHeadTs, String candiName, Long candiHeadTs, String groupIcon, Long fgOwnerHeadTs) {
        this(handler, candidate, fgId, fgOwner, ts, msg, groupName, handlerName, handlerHeadTs, candiName, candiHeadTs, groupIcon, fgOwnerHeadTs, ByteString.EMPTY);
    }

    public RemoveFansGroupMemNotify(Long handler, Long candidate, Long fgId, Long fgOwner, Long ts, String msg, String groupName, String handlerName, Long handlerHeadTs, String candiName, Long candiHeadTs, String groupIcon, Long fgOwnerHeadTs, ByteString unknownFields) {
        // Message keeps the adapter and the unknown-field bytes. The fields are final and set only
        // here, so apart from the cached hash the instance never changes after construction.
        super(ADAPTER, unknownFields);
        this.handler = handler;
        this.candidate = candidate;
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
     * Copies every field plus the unknown fields, so newBuilder().build() gives a message equal to
     * this one; redact uses this copy before clearing the unknown fields.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handler = this.handler;
        builder.candidate = this.candidate;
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

    /**
     * Unknown fields take part in equality, so two messages with the same known fields can still
     * differ. handler, candidate and fgId are compared null-safely, like the other fields.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false without touching any
        // field.
        if (!(other instanceof RemoveFansGroupMemNotify)) {
            return false;
        }
        RemoveFansGroupMemNotify o = (RemoveFansGroupMemNotify) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.handler, o.handler) && Internal.equals(this.candidate, o.candidate) && Internal.equals(this.fgId, o.fgId) && Internal.equals(this.fgOwner, o.fgOwner) && Internal.equals(this.ts, o.ts) && Internal.equals(this.msg, o.msg) && Internal.equals(this.groupName, o.groupName) && Internal.equals(this.handlerName, o.handlerName) && Internal.equals(this.handlerHeadTs, o.handlerHeadTs) && Internal.equals(this.candiName, o.candiName) && Internal.equals(this.candiHeadTs, o.candiHeadTs) && Internal.equals(this.groupIcon, o.groupIcon) && Internal.equals(this.fgOwnerHeadTs, o.fgOwnerHeadTs)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i;
        // hashCode here is a cache field inherited from Message. Zero means not yet computed, so a
        // message whose hash really works out to 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Standard 31-style combining with multiplier 37, folding fields in tag order. Null
        // fields, required or optional, contribute 0.
        result = ((((((((((((((((((((((((unknownFields().hashCode() * 37) + (this.handler != null ? this.handler.hashCode() : 0)) * 37) + (this.candidate != null ? this.candidate.hashCode() : 0)) * 37) + (this.fgId != null ? this.fgId.hashCode() : 0)) * 37) + (this.fgOwner != null ? this.fgOwner.hashCode() : 0)) * 37) + (this.ts != null ? this.ts.hashCode() : 0)) * 37) + (this.msg != null ? this.msg.hashCode() : 0)) * 37) + (this.groupName != null ? this.groupName.hashCode() : 0)) * 37) + (this.handlerName != null ? this.handlerName.hashCode() : 0)) * 37) + (this.handlerHeadTs != null ? this.handlerHeadTs.hashCode() : 0)) * 37) + (this.candiName != null ? this.candiName.hashCode() : 0)) * 37) + (this.candiHeadTs != null ? this.candiHeadTs.hashCode() : 0)) * 37) + (this.groupIcon != null ? this.groupIcon.hashCode() : 0)) * 37;
        // The last field is folded in separately under the same rule, with null counting as 0 and
        // no further multiply after it.
        if (this.fgOwnerHeadTs != null) {
            i = this.fgOwnerHeadTs.hashCode();
        } else {
            i = 0;
        }
        result += i;
        // Cached so that later calls return at once; the fields are final, so the cached value
        // cannot go stale.
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // handler, candidate and fgId are printed even when null, appearing as "null", while every
        // later field appears only when it is set.
        builder.append(", handler=");
        builder.append(this.handler);
        builder.append(", candidate=");
        builder.append(this.candidate);
        builder.append(", fgId=");
        builder.append(this.fgId);
        if (this.fgOwner != null) {
            builder.append(", fgOwner=");
            builder.append(this.fgOwner);
        }
        if (this.ts != null) {
            builder.append(", ts=");
            builder.append(this.ts);
        }
        if (this.msg != null) {
            builder.append(", msg=");
            builder.append(this.msg);
        }
        if (this.groupName != null) {
            builder.append(", groupName=");
            builder.append(this.groupName);
        }
        if (this.handlerName != null) {
            builder.append(", handlerName=");
            builder.append(this.handlerName);
        }
        if (this.handlerHeadTs != null) {
            builder.append(", handlerHeadTs=");
            builder.append(this.handlerHeadTs);
        }
        if (this.candiName != null) {
            builder.append(", candiName=");
            builder.append(this.candiName);
        }
        if (this.candiHeadTs != null) {
            builder.append(", candiHeadTs=");
            builder.append(this.candiHeadTs);
        }
        if (this.groupIcon != null) {
            builder.append(", groupIcon=");
            builder.append(this.groupIcon);
        }
        if (this.fgOwnerHeadTs != null) {
            builder.append(", fgOwnerHeadTs=");
            builder.append(this.fgOwnerHeadTs);
        }
        // Every appended piece starts with ", ", so replacing the first two characters swaps the
        // leading separator for the class name; for example handler=1, candidate=2, fgId=3 alone
        // gives RemoveFansGroupMemNotify{handler=1, candidate=2, fgId=3}.
        return builder.replace(0, 2, "RemoveFansGroupMemNotify{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER, so the bytes are the same ones parseFrom accepts.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are malformed, such as a truncated varint or length
     * prefix. A payload that lacks the tags marked required still parses.
     */
    public static final RemoveFansGroupMemNotify parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when tag 1 was absent, so use hasHandler to tell an absent value from an explicit
     * 0. A 0 read from the wire stays non-null, because decode stores it through the setter.
     */
    public Long getHandler() {
        if (this.handler == null) {
            return DEFAULT_HANDLER;
        }
        return this.handler;
    }

    public Long getCandidate() {
        if (this.candidate == null) {
            return DEFAULT_CANDIDATE;
        }
        return this.candidate;
    }

    public Long getFgId() {
        if (this.fgId == null) {
            return DEFAULT_FGID;
        }
        return this.fgId;
    }

    public Long getFgOwner() {
        if (this.fgOwner == null) {
            return DEFAULT_FGOWNER;
        }
        return this.fgOwner;
    }

    public Long getTs() {
        if (this.ts == null) {
            return DEFAULT_TS;
        }
        return this.ts;
    }

    /**
     * Returns the default constant rather than null, so callers can use the result without a null
     * check even when tag 6 was never sent.
     */
    public String getMsg() {
        if (this.msg == null) {
            return DEFAULT_MSG;
        }
        return this.msg;
    }

    public String getGroupName() {
        if (this.groupName == null) {
            return DEFAULT_GROUPNAME;
        }
        return this.groupName;
    }

    public String getHandlerName() {
        if (this.handlerName == null) {
            return DEFAULT_HANDLERNAME;
        }
        return this.handlerName;
    }

    public Long getHandlerHeadTs() {
        if (this.handlerHeadTs == null) {
            return DEFAULT_HANDLERHEADTS;
        }
        return this.handlerHeadTs;
    }

    public String getCandiName() {
        if (this.candiName == null) {
            return DEFAULT_CANDINAME;
        }
        return this.candiName;
    }

    public Long getCandiHeadTs() {
        if (this.candiHeadTs == null) {
            return DEFAULT_CANDIHEADTS;
        }
        return this.candiHeadTs;
    }

    public String getGroupIcon() {
        if (this.groupIcon == null) {
            return DEFAULT_GROUPICON;
        }
        return this.groupIcon;
    }

    public Long getFgOwnerHeadTs() {
        if (this.fgOwnerHeadTs == null) {
            return DEFAULT_FGOWNERHEADTS;
        }
        return this.fgOwnerHeadTs;
    }

    /**
     * True exactly when handler is non-null, which after decode means tag 1 appeared in the input;
     * an encoded 0 still counts as present.
     */
    public boolean hasHandler() {
        return this.handler != null;
    }

    public boolean hasCandidate() {
        return this.candidate != null;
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
}
