/*
 * Immutable protobuf request message, built on the Wire runtime, that carries one inviter id, a
 * list of invitee ids and a fan-group id as unsigned 64-bit fields with tags 1, 2 and 3. Callers
 * fill a Builder, whose build() insists on inviter and fgId, then turn the message into bytes
 * through toByteArray, which hands it to the static ADAPTER. The private adapter sizes, writes and
 * reads the three fields in tag order. It keeps any tags it does not recognise as unknown fields,
 * so they survive a decode-then-encode round trip.
 */
package com.evteria.live.proto.GroupManager;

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

public final class MulInviteJoinFansGroupReq
        extends Message<MulInviteJoinFansGroupReq, MulInviteJoinFansGroupReq.Builder> {
    /**
     * Single shared codec; the constructor also passes it to the superclass, which is how
     * encoding, decoding and redaction reach the adapter below.
     */
    public static final ProtoAdapter<MulInviteJoinFansGroupReq> ADAPTER = new ProtoAdapter_MulInviteJoinFansGroupReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_INVITER = 0L;

    public static final Long DEFAULT_FGID = 0L;

    /**
     * Tag 1, required: build(), and therefore decode(), throws when it is absent.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long inviter;

    /**
     * Tag 2, repeated: each id travels as its own tag-2 field, in list order.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED
    )
    public final List<Long> invitee;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long fgId;

    public MulInviteJoinFansGroupReq(Long inviter, List<Long> invitee, Long fgId) {
        this(inviter, invitee, fgId, ByteString.EMPTY);
    }

    public MulInviteJoinFansGroupReq(Long inviter, List<Long> invitee, Long fgId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.inviter = inviter;
        // Stored as an immutable copy, so later changes to the caller's list or a Builder's list
        // do not reach this message.
        this.invitee = Internal.immutableCopyOf("invitee", invitee);
        this.fgId = fgId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.inviter = inviter;
        // The builder gets its own mutable copy, so adding ids to it leaves this message's list
        // untouched.
        builder.invitee = Internal.copyOf("invitee", invitee);
        builder.fgId = fgId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MulInviteJoinFansGroupReq)) return false;
        MulInviteJoinFansGroupReq o = (MulInviteJoinFansGroupReq) other;
        // Any message from build() or decode() has non-null inviter, invitee and fgId, which is
        // why they are compared directly; unknown fields count too, so requests differing only in
        // unrecognised tags are unequal.
        return unknownFields().equals(o.unknownFields())
                && inviter.equals(o.inviter)
                && invitee.equals(o.invitee)
                && fgId.equals(o.fgId);
    }

    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not yet computed; a combination
        // that happens to equal 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + inviter.hashCode();
            result = result * 37 + invitee.hashCode();
            result = result * 37 + fgId.hashCode();
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", inviter=").append(inviter);
        if (!invitee.isEmpty()) builder.append(", invitee=").append(invitee);
        builder.append(", fgId=").append(fgId);
        // Each field is appended with a leading ", " and the first two characters are then swapped
        // for the class name and brace: inviter 5, no invitees and fgId 9 give
        // MulInviteJoinFansGroupReq{inviter=5, fgId=9}.
        return builder.replace(0, 2, "MulInviteJoinFansGroupReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return MulInviteJoinFansGroupReq.ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<MulInviteJoinFansGroupReq, Builder> {
        public Long inviter;

        public List<Long> invitee;

        public Long fgId;

        public Builder() {
            // Starting with an empty mutable list lets decode() add ids one at a time and means
            // build() never receives a null list.
            invitee = Internal.newMutableList();
        }

        public Builder setInviter(Long inviter) {
            this.inviter = inviter;
            return this;
        }

        /**
         * This appends to the current list.
         */
        public Builder addAllInvitee(List<Long> invitee) {
            // Rejects a list holding null ids before appending.
            Internal.checkElementsNotNull(invitee);
            this.invitee.addAll(invitee);
            return this;
        }

        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public MulInviteJoinFansGroupReq build() {
            if (inviter == null
                    || fgId == null) {
                // The exception names whichever of the two required fields is still null; an empty
                // invitee list is accepted.
                throw Internal.missingRequiredFields(inviter, "inviter", fgId, "fgId");
            }
            return new MulInviteJoinFansGroupReq(inviter, invitee, fgId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MulInviteJoinFansGroupReq extends ProtoAdapter<MulInviteJoinFansGroupReq> {
        public ProtoAdapter_MulInviteJoinFansGroupReq() {
            super(FieldEncoding.LENGTH_DELIMITED, MulInviteJoinFansGroupReq.class);
        }

        public int encodedSize(MulInviteJoinFansGroupReq value) {
            // Must agree with encode() below. Each varint field costs one key byte plus its value,
            // so inviter 5, invitees [1, 300] and fgId 9 take 2 + (2 + 3) + 2 = 9 bytes before
            // unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.inviter)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.invitee)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.fgId)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MulInviteJoinFansGroupReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.inviter);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.invitee);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.fgId);
            // Unknown fields are appended raw after the known ones, exactly as they were read.
            writer.writeBytes(value.unknownFields());
        }

        public MulInviteJoinFansGroupReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag;(tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setInviter(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 occurrence appends one id, so the decoded list keeps wire
                        // order and may hold duplicates.
                        builder.invitee.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // stored so encode() can write them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // build() rejects input that lacks tag 1 or tag 3, so such bytes fail to decode.
            return builder.build();
        }

        /**
         * Only the unknown fields are dropped; no known field here is marked for redaction, so all
         * three are kept.
         */
        public MulInviteJoinFansGroupReq redact(MulInviteJoinFansGroupReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
