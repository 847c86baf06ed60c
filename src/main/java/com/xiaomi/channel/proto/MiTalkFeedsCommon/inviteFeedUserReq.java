/*
 * Carries a uid, an invite type, an invitee uid and a feed id, at tags 1 to 4, as an immutable
 * Wire protobuf message. Callers fill a Builder and call build. toByteArray then hands the message
 * to the private adapter, which writes the set fields in tag order followed by any unknown bytes.
 * The adapter's decode does the reverse into a fresh Builder and keeps unrecognized tags as
 * unknown fields. Unset fields stay null and are left out of the encoded bytes.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class inviteFeedUserReq extends Message<inviteFeedUserReq, inviteFeedUserReq.Builder> {
    public static final ProtoAdapter<inviteFeedUserReq> ADAPTER = new ProtoAdapter_inviteFeedUserReq();

    /**
     * Encode does not substitute these defaults; a null uid is omitted from the output rather than
     * written as 0.
     */
    public static final Long DEFAULT_UID = 0L;

    public static final Integer DEFAULT_INVITE_TYPE = Integer.valueOf(0);

    public static final Long DEFAULT_INVITEE_UID = 0L;

    public static final String DEFAULT_FEED_ID = "";

    private static final long serialVersionUID = 0L;

    /**
     * An unsigned 64-bit value is held in a signed Long, so a wire value above Long.MAX_VALUE
     * reads as negative; for example, 2^64-1 reads back as -1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uid;

    /**
     * An unsigned 32-bit value is held in a signed Integer, so the wire value 4294967295 reads
     * back as -1.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer invite_type;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long invitee_uid;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String feed_id;

    public inviteFeedUserReq(Long uid, Integer invite_type, Long invitee_uid, String feed_id) {
        // Builds a message with no unknown fields.
        this(uid, invite_type, invitee_uid, feed_id, ByteString.EMPTY);
    }

    public inviteFeedUserReq(Long uid, Integer invite_type, Long invitee_uid, String feed_id, ByteString $super_unknownFields) {
        // The superclass stores the adapter and unknown bytes; the four fields are kept exactly as
        // passed, nulls included.
        super(ADAPTER, $super_unknownFields);
        this.uid = uid;
        this.invite_type = invite_type;
        this.invitee_uid = invitee_uid;
        this.feed_id = feed_id;
    }

    @Override
    public Builder newBuilder() {
        // Field-for-field copy plus unknown bytes, so rebuilding gives an equal message.
        Builder $result = new Builder();
        $result.uid = this.uid;
        $result.invite_type = this.invite_type;
        $result.invitee_uid = this.invitee_uid;
        $result.feed_id = this.feed_id;
        $result.addUnknownFields(unknownFields());
        return $result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof inviteFeedUserReq)) {
            return false;
        }
        inviteFeedUserReq that = (inviteFeedUserReq) o;
        // Boxed values are compared with equals, not identity, so two separately boxed uids of 5
        // match; unknown bytes must also match.
        return ( unknownFields().equals(that.unknownFields())) && (com.squareup.wire.internal.Internal.equals(this.uid, that.uid)) && (com.squareup.wire.internal.Internal.equals(this.invite_type, that.invite_type)) && (com.squareup.wire.internal.Internal.equals(this.invitee_uid, that.invitee_uid)) && (com.squareup.wire.internal.Internal.equals(this.feed_id, that.feed_id));
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        // Computed once and cached in the superclass field, where 0 means not yet computed.
        // Example: uid = 1, the other fields null and unknown-field hash h give
        // (((h*37+1)*37)*37)*37 = h*1874161 + 50653, wrapping on overflow.
        if (result == 0) {
            result = (((( unknownFields().hashCode() * 37 + ( ( uid != null ) ? uid.hashCode() : 0 ) ) * 37 + ( ( invite_type != null ) ? invite_type.hashCode() : 0 ) ) * 37 + ( ( invitee_uid != null ) ? invitee_uid.hashCode() : 0 ) ) * 37 + ( ( feed_id != null ) ? feed_id.hashCode() : 0 ) );
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uid != null) builder.append(", uid=").append(uid);
        if (invite_type != null) builder.append(", invite_type=").append(invite_type);
        if (invitee_uid != null) builder.append(", invitee_uid=").append(invitee_uid);
        if (feed_id != null) builder.append(", feed_id=").append(feed_id);
        // Only non-null fields appear, and replace turns the leading ", " into the prefix. With
        // uid = 7 and feed_id = "f", the output is "inviteFeedUserReq{uid=7, feed_id=f}"; with
        // nothing set, it is "inviteFeedUserReq{}".
        return builder.replace(0, 2, "inviteFeedUserReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes whatever is set without checks; a message with every field null encodes to just
        // its unknown bytes.
        return ADAPTER.encode(this);
    }

    /**
     * Setters return the builder for chaining; fields left untouched stay null in the built
     * message.
     */
    public static final class Builder extends Message.Builder<inviteFeedUserReq, Builder> {
        public Long uid;

        public Integer invite_type;

        public Long invitee_uid;

        public String feed_id;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setInviteType(Integer invite_type) {
            this.invite_type = invite_type;
            return this;
        }

        public Builder setInviteeUid(Long invitee_uid) {
            this.invitee_uid = invitee_uid;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        @Override
        public inviteFeedUserReq build() {
            // Carries decoded unknown bytes into the new message through buildUnknownFields.
            return new inviteFeedUserReq(this.uid, this.invite_type, this.invitee_uid, this.feed_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_inviteFeedUserReq extends ProtoAdapter<inviteFeedUserReq> {
        public ProtoAdapter_inviteFeedUserReq() {
            // Marks this message as length-prefixed when nested inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, inviteFeedUserReq.class);
        }

        @Override
        public int encodedSize(inviteFeedUserReq value) {
            // Must equal the byte count encode produces, because a nested length prefix is taken
            // from it; null fields add 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(2, value.invite_type) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(3, value.invitee_uid) +
                    ProtoAdapter.STRING.encodedSizeWithTag(4, value.feed_id) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, inviteFeedUserReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.invite_type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.invitee_uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.feed_id);
            // Unknown bytes go last, unchanged, after fields 1 to 4.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public inviteFeedUserReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties beginMessage to endMessage so the reader restores the enclosing
            // limit.
            long token = reader.beginMessage();
            int tag;
            // -1 marks the end of the message
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last one wins.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setInviteType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setInviteeUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are decoded by wire type and kept, so re-encoding
                        // preserves them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public inviteFeedUserReq redact(inviteFeedUserReq value) {
            // Keeps all four fields and drops only unknown bytes, since no field carries a
            // redaction marker.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
