/*
 * Defines a protobuf message, built on the Wire library, with eleven fields under tags 1 to 11,
 * all unsigned 64-bit numbers or strings, plus a nested adapter and builder. Bytes enter through
 * parseFrom, where the adapter's decode fills a Builder tag by tag and build() passes every field
 * and the collected unknown fields to the full constructor. toByteArray reverses this: encode
 * writes tags 1 to 11 in order, then the unknown bytes. Fields are final and stay null when
 * absent; the get methods substitute the DEFAULT_ constants, and the has methods report presence.
 * hashCode caches its result in the inherited hashCode field after the first computation.
 */
package com.evteria.live.proto.GroupNotification;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class InviteJoinFansGroupNotify extends Message<InviteJoinFansGroupNotify, InviteJoinFansGroupNotify.Builder> {
    /**
     * Every instance passes this shared adapter to Message's constructor, and encoding, decoding,
     * size calculation and redaction all go through it.
     */
    public static final ProtoAdapter<InviteJoinFansGroupNotify> ADAPTER = new InviteJoinFansGroupNotifyAdapter();

    /**
     * The DEFAULT_ constants are read only by the get methods. The builder, the constructors and
     * the adapter never substitute them, so an unset field stays null in the message and Wire
     * leaves it out when encoding.
     */
    public static final Long DEFAULT_INVITER = 0L;

    public static final Long DEFAULT_INVITEE = 0L;

    public static final Long DEFAULT_FGID = 0L;

    public static final Long DEFAULT_FGOWNER = 0L;

    public static final Long DEFAULT_TS = 0L;

    public static final String DEFAULT_MSG = "";

    public static final String DEFAULT_GROUPNAME = "";

    public static final String DEFAULT_INVITERNAME = "";

    public static final Long DEFAULT_INVITERHEADTS = 0L;

    public static final String DEFAULT_INVITEENAME = "";

    public static final Long DEFAULT_INVITEEHEADTS = 0L;

    private static final long serialVersionUID = 0L;

    /**
     * Tags 1 to 3 are labeled REQUIRED, unlike every other field, but build() does not check
     * them, so they can be null; toString prints them without a null check.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long inviter;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long invitee;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long fgId;

    /**
     * Tags 4 to 11 carry no label, so Wire treats them as optional, and a missing value simply
     * stays null.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long fgOwner;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long ts;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String msg;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String groupName;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String inviterName;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long inviterHeadTs;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String inviteeName;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long inviteeHeadTs;

    /**
     * Delegates with ByteString.EMPTY, so a message made here carries no unknown fields and
     * encodes only tags 1 to 11.
     */
    public InviteJoinFansGroupNotify(Long inviter, Long invitee, Long fgId, Long fgOwner, Long ts,
                                     String msg, String groupName, String inviterName, Long inviterHeadTs, String inviteeName, Long inviteeHeadTs) {
        this(inviter, invitee, fgId, fgOwner, ts, msg, groupName, inviterName, inviterHeadTs, inviteeName, inviteeHeadTs, ByteString.EMPTY);
    }

    public InviteJoinFansGroupNotify(Long inviter, Long invitee, Long fgId, Long fgOwner, Long ts,
                                     String msg, String groupName, String inviterName, Long inviterHeadTs, String inviteeName, Long inviteeHeadTs, ByteString unknownFields) {
        // Message keeps the adapter and the unknown bytes; equals, hashCode, encodedSize and
        // encode all read those bytes back through unknownFields().
        super(ADAPTER, unknownFields);
        this.inviter = inviter;
        this.invitee = invitee;
        this.fgId = fgId;
        this.fgOwner = fgOwner;
        this.ts = ts;
        this.msg = msg;
        this.groupName = groupName;
        this.inviterName = inviterName;
        this.inviterHeadTs = inviterHeadTs;
        this.inviteeName = inviteeName;
        this.inviteeHeadTs = inviteeHeadTs;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown fields, so calling build() on the result without
        // changes gives a message equal to this one; redact depends on that copy before it strips
        // the unknown part.
        Builder builder = new Builder();
        builder.inviter = inviter;
        builder.invitee = invitee;
        builder.fgId = fgId;
        builder.fgOwner = fgOwner;
        builder.ts = ts;
        builder.msg = msg;
        builder.groupName = groupName;
        builder.inviterName = inviterName;
        builder.inviterHeadTs = inviterHeadTs;
        builder.inviteeName = inviteeName;
        builder.inviteeHeadTs = inviteeHeadTs;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // The identity shortcut skips the field-by-field comparison when a message is compared
        // with itself.
        if (other == this) return true;
        // instanceof also rejects null, so equals(null) returns false instead of throwing.
        if (!(other instanceof InviteJoinFansGroupNotify)) return false;
        InviteJoinFansGroupNotify o = (InviteJoinFansGroupNotify) other;
        // Every tag goes through Internal.equals, which treats two nulls as equal. An absent field
        // is therefore not equal to one that is set to its default value.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(inviter, o.inviter)
                && com.squareup.wire.internal.Internal.equals(invitee, o.invitee)
                && com.squareup.wire.internal.Internal.equals(fgId, o.fgId)
                && com.squareup.wire.internal.Internal.equals(fgOwner, o.fgOwner)
                && com.squareup.wire.internal.Internal.equals(ts, o.ts)
                && com.squareup.wire.internal.Internal.equals(msg, o.msg)
                && com.squareup.wire.internal.Internal.equals(groupName, o.groupName)
                && com.squareup.wire.internal.Internal.equals(inviterName, o.inviterName)
                && com.squareup.wire.internal.Internal.equals(inviterHeadTs, o.inviterHeadTs)
                && com.squareup.wire.internal.Internal.equals(inviteeName, o.inviteeName)
                && com.squareup.wire.internal.Internal.equals(inviteeHeadTs, o.inviteeHeadTs);
    }

    @Override
    public int hashCode() {
        // hashCode is the cache field inherited from Message and starts at 0. A message whose
        // computed hash happens to be 0 is recomputed on every call; the fields are final, so the
        // answer never changes.
        int result = hashCode;
        if (result == 0) {
            // Unknown fields seed the hash so it agrees with equals, which also compares them.
            // Each field is folded in as result * 37 + h. Absent fields add 0, so a null
            // field and a field whose hash is 0 contribute the same amount.
            result = unknownFields().hashCode();
            // Worked step: if the seed from the unknown fields is s and inviter is 5L, then
            // Long.hashCode(5) is 5 and result becomes s * 37 + 5 before invitee is folded in.
            result = result * 37 + (inviter != null ? inviter.hashCode() : 0);
            result = result * 37 + (invitee != null ? invitee.hashCode() : 0);
            result = result * 37 + (fgId != null ? fgId.hashCode() : 0);
            result = result * 37 + (fgOwner != null ? fgOwner.hashCode() : 0);
            result = result * 37 + (ts != null ? ts.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (groupName != null ? groupName.hashCode() : 0);
            result = result * 37 + (inviterName != null ? inviterName.hashCode() : 0);
            result = result * 37 + (inviterHeadTs != null ? inviterHeadTs.hashCode() : 0);
            result = result * 37 + (inviteeName != null ? inviteeName.hashCode() : 0);
            result = result * 37 + (inviteeHeadTs != null ? inviteeHeadTs.hashCode() : 0);
            // Storing the value here means later calls return at the first check without
            // rehashing.
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", inviter=");
        builder.append(inviter);
        builder.append(", invitee=");
        builder.append(invitee);
        builder.append(", fgId=");
        builder.append(fgId);
        // Optional fields appear only when set. For example, inviter 1, invitee 2, fgId 3 and
        // everything else null gives "InviteJoinFansGroupNotify{inviter=1, invitee=2, fgId=3}".
        if (fgOwner != null) {
            builder.append(", fgOwner=");
            builder.append(fgOwner);
        }
        if (ts != null) {
            builder.append(", ts=");
            builder.append(ts);
        }
        if (msg != null) builder.append(", msg=").append(msg);
        if (groupName != null) builder.append(", groupName=").append(groupName);
        if (inviterName != null) builder.append(", inviterName=").append(inviterName);
        if (inviterHeadTs != null) {
            builder.append(", inviterHeadTs=");
            builder.append(inviterHeadTs);
        }
        if (inviteeName != null) builder.append(", inviteeName=").append(inviteeName);
        if (inviteeHeadTs != null) {
            builder.append(", inviteeHeadTs=");
            builder.append(inviteeHeadTs);
        }
        // Unknown fields are never included in the text, so two messages that differ only in
        // unknown bytes print the same even though equals tells them apart.
        return builder.replace(0, 2, "InviteJoinFansGroupNotify{").append('}').toString();
    }

    private static final class InviteJoinFansGroupNotifyAdapter extends ProtoAdapter<InviteJoinFansGroupNotify> {
        public InviteJoinFansGroupNotifyAdapter() {
            // LENGTH_DELIMITED is the wire type used whenever this message is nested inside
            // another one, where it is written as a length followed by the bytes.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, InviteJoinFansGroupNotify.class);
        }

        @Override
        public int encodedSize(InviteJoinFansGroupNotify value) {
            // Sums the size of each tagged field, then the raw length of the unknown bytes. A null
            // field contributes 0 because Wire skips null values. The total must match what encode
            // writes byte for byte, so any added field has to appear in both methods and in
            // decode.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.inviter)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.invitee)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.fgId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.fgOwner)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.ts)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.msg)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.groupName)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.inviterName)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(9, value.inviterHeadTs)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, value.inviteeName)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(11, value.inviteeHeadTs)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, InviteJoinFansGroupNotify value) throws IOException {
            // Fields go out in tag order 1 to 11, and null ones are skipped.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.inviter);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.invitee);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.fgId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.fgOwner);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.ts);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.msg);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.groupName);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.inviterName);
            ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.inviterHeadTs);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.inviteeName);
            ProtoAdapter.UINT64.encodeWithTag(writer, 11, value.inviteeHeadTs);
            // Unknown bytes are appended after all known tags, so after a decode and re-encode, an
            // unknown field that sat between known tags ends up at the end.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public InviteJoinFansGroupNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. If a tag appears more than once, its
            // setter runs again and the last value read wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setInviter(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setInvitee(ProtoAdapter.UINT64.decode(reader));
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
                        builder.setInviterName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setInviterHeadTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 10:
                        builder.setInviteeName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.setInviteeHeadTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    // Any tag outside 1 to 11 is kept with its wire encoding instead of being
                    // dropped. For example, a varint under tag 12 is stored by addUnknownField,
                    // passed to the message by build(), and written back by encode.
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Neither this builder nor build() checks that tags 1 to 3, which are labeled REQUIRED,
            // were all present; an absent one stays null.
            return builder.build();
        }

        @Override
        public InviteJoinFansGroupNotify redact(InviteJoinFansGroupNotify value) {
            // Starts from a full copy and removes only the unknown fields. None of the eleven
            // fields is marked as redacted, so all their values survive.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * ADAPTER.encode sizes the output from encodedSize, then writes the fields through encode.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Malformed or truncated input surfaces as an IOException from the adapter. A message with
     * none of its fields set still decodes, with every field null.
     */
    public static final InviteJoinFansGroupNotify parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * A missing inviter and an inviter sent as 0 both read as 0 here; only hasInviter tells the
     * two apart. The other get methods follow the same pattern with their own DEFAULT_ constant.
     */
    public Long getInviter() {
        return inviter == null ? DEFAULT_INVITER : inviter;
    }

    public Long getInvitee() {
        return invitee == null ? DEFAULT_INVITEE : invitee;
    }

    public Long getFgId() {
        return fgId == null ? DEFAULT_FGID : fgId;
    }

    public Long getFgOwner() {
        return fgOwner == null ? DEFAULT_FGOWNER : fgOwner;
    }

    public Long getTs() {
        return ts == null ? DEFAULT_TS : ts;
    }

    public String getMsg() {
        return msg == null ? DEFAULT_MSG : msg;
    }

    public String getGroupName() {
        return groupName == null ? DEFAULT_GROUPNAME : groupName;
    }

    public String getInviterName() {
        return inviterName == null ? DEFAULT_INVITERNAME : inviterName;
    }

    public Long getInviterHeadTs() {
        return inviterHeadTs == null ? DEFAULT_INVITERHEADTS : inviterHeadTs;
    }

    public String getInviteeName() {
        return inviteeName == null ? DEFAULT_INVITEENAME : inviteeName;
    }

    public Long getInviteeHeadTs() {
        return inviteeHeadTs == null ? DEFAULT_INVITEEHEADTS : inviteeHeadTs;
    }

    /**
     * Presence is simply non-null, so a field explicitly set to its default value still counts as
     * present.
     */
    public boolean hasInviter() {
        return inviter != null;
    }

    public boolean hasInvitee() {
        return invitee != null;
    }

    public boolean hasFgId() {
        return fgId != null;
    }

    public boolean hasFgOwner() {
        return fgOwner != null;
    }

    public boolean hasTs() {
        return ts != null;
    }

    public boolean hasMsg() {
        return msg != null;
    }

    public boolean hasGroupName() {
        return groupName != null;
    }

    public boolean hasInviterName() {
        return inviterName != null;
    }

    public boolean hasInviterHeadTs() {
        return inviterHeadTs != null;
    }

    public boolean hasInviteeName() {
        return inviteeName != null;
    }

    public boolean hasInviteeHeadTs() {
        return inviteeHeadTs != null;
    }

    /**
     * The builder's fields are public and mutable, and each setter returns the builder so calls
     * can be chained. Nothing is checked until build(), and build() checks nothing either.
     */
    public static final class Builder extends Message.Builder<InviteJoinFansGroupNotify, Builder> {
        public Long inviter;

        public Long invitee;

        public Long fgId;

        public Long fgOwner;

        public Long ts;

        public String msg;

        public String groupName;

        public String inviterName;

        public Long inviterHeadTs;

        public String inviteeName;

        public Long inviteeHeadTs;

        /**
         * Every field starts null, so a freshly built message with no setters called encodes only
         * its unknown fields.
         */
        public Builder() {
        }

        public Builder setInviter(Long inviter) {
            this.inviter = inviter;
            return this;
        }

        public Builder setInvitee(Long invitee) {
            this.invitee = invitee;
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

        public Builder setInviterName(String inviterName) {
            this.inviterName = inviterName;
            return this;
        }

        public Builder setInviterHeadTs(Long inviterHeadTs) {
            this.inviterHeadTs = inviterHeadTs;
            return this;
        }

        public Builder setInviteeName(String inviteeName) {
            this.inviteeName = inviteeName;
            return this;
        }

        public Builder setInviteeHeadTs(Long inviteeHeadTs) {
            this.inviteeHeadTs = inviteeHeadTs;
            return this;
        }

        @Override
        public InviteJoinFansGroupNotify build() {
            // super.buildUnknownFields() returns whatever addUnknownField or addUnknownFields
            // collected; decode and newBuilder are the two paths in this class that feed it.
            return new InviteJoinFansGroupNotify(inviter, invitee, fgId, fgOwner, ts, msg, groupName, inviterName, inviterHeadTs, inviteeName, inviteeHeadTs, super.buildUnknownFields());
        }
    }
}
