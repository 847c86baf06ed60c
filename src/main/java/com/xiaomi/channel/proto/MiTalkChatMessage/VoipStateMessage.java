/*
 * Holds one call state record (caller and hang-up ids, call duration, status, invite type, a text
 * body and an opaque byte extension) as an immutable Wire protobuf message, and converts it to and
 * from bytes. Instances come from Builder.build or from the nested adapter's decode, which fills a
 * Builder tag by tag. toByteArray and parseFrom both go through the shared static ADAPTER. Any
 * field may be null, meaning absent on the wire, so the has methods report presence and the get
 * methods substitute defaults. Tags not known here are kept as unknown fields, copied by
 * newBuilder, written back by encode and counted in equals and hashCode.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class VoipStateMessage extends Message<VoipStateMessage, VoipStateMessage.Builder> {
    /**
     * Created once at class initialisation and shared by all instances; the constructors hand it
     * to Message, and toByteArray, parseFrom and each encode or decode of this type route through
     * it.
     */
    public static final ProtoAdapter<VoipStateMessage> ADAPTER = new ProtoAdapter_VoipStateMessage();
    private static final long serialVersionUID = 0;
    /**
     * Only the get methods return these when a field is absent; encode never applies them, so an
     * absent field stays off the wire.
     */
    public static final Long DEFAULT_CALLER_ID = 0L;
    public static final Long DEFAULT_HANGUP_ID = 0L;
    public static final Long DEFAULT_CALL_DURATION = 0L;
    public static final Integer DEFAULT_STATUS = 0;
    public static final Integer DEFAULT_INVITETYPE = 0;
    public static final String DEFAULT_MSG_BODY = "";
    public static final ByteString DEFAULT_MSG_EXT = ByteString.EMPTY;
    /**
     * Tags 1 to 7 must match the numbers used in encode, encodedSize and the decode switch; UINT64
     * values land in a signed Long, so a wire value of 2^63 or more reads as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long caller_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long hangup_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long call_duration;
    /**
     * UINT32 is held in a signed Integer, so wire values above 2147483647 read as negative.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer inviteType;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg_body;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString msg_ext;

    /**
     * Same as the full constructor with no unknown fields; fields passed as null are treated as
     * absent everywhere else in the class.
     */
    public VoipStateMessage(Long caller_id2, Long hangup_id2, Long call_duration2, Integer status2, Integer inviteType2, String msg_body2, ByteString msg_ext2) {
        this(caller_id2, hangup_id2, call_duration2, status2, inviteType2, msg_body2, msg_ext2, ByteString.EMPTY);
    }

    /**
     * Stores the references as given, with no checks; unknownFields holds the raw encoded bytes of
     * tags this class does not recognise.
     */
    public VoipStateMessage(Long caller_id2, Long hangup_id2, Long call_duration2, Integer status2, Integer inviteType2, String msg_body2, ByteString msg_ext2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.caller_id = caller_id2;
        this.hangup_id = hangup_id2;
        this.call_duration = call_duration2;
        this.status = status2;
        this.inviteType = inviteType2;
        this.msg_body = msg_body2;
        this.msg_ext = msg_ext2;
    }

    /**
     * Copies every field plus the unknown fields, so a modified copy keeps unrecognised data;
     * redact relies on this copy before clearing the unknown fields.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.caller_id = this.caller_id;
        builder.hangup_id = this.hangup_id;
        builder.call_duration = this.call_duration;
        builder.status = this.status;
        builder.inviteType = this.inviteType;
        builder.msg_body = this.msg_body;
        builder.msg_ext = this.msg_ext;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof VoipStateMessage)) {
            return false;
        }
        VoipStateMessage o = (VoipStateMessage) other;
        // Equal only when all seven fields and the unknown-field bytes match; Internal.equals lets
        // two nulls match, so an absent field differs from one set to its default, e.g. status
        // null versus status 0.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.caller_id, o.caller_id) && com.squareup.wire.internal.Internal.equals(this.hangup_id, o.hangup_id) && com.squareup.wire.internal.Internal.equals(this.call_duration, o.call_duration) && com.squareup.wire.internal.Internal.equals(this.status, o.status) && com.squareup.wire.internal.Internal.equals(this.inviteType, o.inviteType) && com.squareup.wire.internal.Internal.equals(this.msg_body, o.msg_body) && com.squareup.wire.internal.Internal.equals(this.msg_ext, o.msg_ext)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a result that is itself 0 is recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Folds the unknown fields, then each field in tag order, with multiplier 37 and null
        // counting as 0; with unknown-field hash U and only caller_id 5 set, the result is U*37^7
        // + 5*37^6, wrapping on int overflow.
        int result = (((((((((((((unknownFields().hashCode() * 37) + (this.caller_id != null ? this.caller_id.hashCode() : 0)) * 37) + (this.hangup_id != null ? this.hangup_id.hashCode() : 0)) * 37) + (this.call_duration != null ? this.call_duration.hashCode() : 0)) * 37) + (this.status != null ? this.status.hashCode() : 0)) * 37) + (this.inviteType != null ? this.inviteType.hashCode() : 0)) * 37) + (this.msg_body != null ? this.msg_body.hashCode() : 0)) * 37) + (this.msg_ext != null ? this.msg_ext.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        // Each present field is appended with a leading ", " so the first two characters can later
        // be swapped for the class name; absent fields are left out.
        StringBuilder builder = new StringBuilder();
        if (this.caller_id != null) {
            builder.append(", caller_id=");
            builder.append(this.caller_id);
        }
        if (this.hangup_id != null) {
            builder.append(", hangup_id=");
            builder.append(this.hangup_id);
        }
        if (this.call_duration != null) {
            builder.append(", call_duration=");
            builder.append(this.call_duration);
        }
        if (this.status != null) {
            builder.append(", status=");
            builder.append(this.status);
        }
        if (this.inviteType != null) {
            builder.append(", inviteType=");
            builder.append(this.inviteType);
        }
        if (this.msg_body != null) {
            builder.append(", msg_body=");
            builder.append(this.msg_body);
        }
        if (this.msg_ext != null) {
            builder.append(", msg_ext=");
            builder.append(this.msg_ext);
        }
        // For caller_id 7 and status 2, ", caller_id=7, status=2" becomes
        // "VoipStateMessage{caller_id=7, status=2}"; with nothing set, the buffer is empty,
        // replace clamps its end to 0, and the result is "VoipStateMessage{}".
        return builder.replace(0, 2, "VoipStateMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes a whole byte array through ADAPTER; truncated or malformed bytes raise IOException,
     * while missing tags just leave their fields null.
     */
    public static final VoipStateMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getCallerId() {
        if (this.caller_id == null) {
            return DEFAULT_CALLER_ID;
        }
        return this.caller_id;
    }

    public Long getHangupId() {
        if (this.hangup_id == null) {
            return DEFAULT_HANGUP_ID;
        }
        return this.hangup_id;
    }

    public Long getCallDuration() {
        if (this.call_duration == null) {
            return DEFAULT_CALL_DURATION;
        }
        return this.call_duration;
    }

    public Integer getStatus() {
        if (this.status == null) {
            return DEFAULT_STATUS;
        }
        return this.status;
    }

    public Integer getInviteType() {
        if (this.inviteType == null) {
            return DEFAULT_INVITETYPE;
        }
        return this.inviteType;
    }

    /**
     * An empty result cannot tell an absent body from one sent empty; hasMsgBody tells them apart.
     */
    public String getMsgBody() {
        if (this.msg_body == null) {
            return "";
        }
        return this.msg_body;
    }

    /**
     * When absent, builds a new zero-length ByteString on each call instead of returning
     * DEFAULT_MSG_EXT.
     */
    public ByteString getMsgExt() {
        if (this.msg_ext == null) {
            return ByteString.of(new byte[0]);
        }
        return this.msg_ext;
    }

    /**
     * Like the other has methods, true whenever the field was set or decoded, even if its value
     * equals the default.
     */
    public boolean hasCallerId() {
        return this.caller_id != null;
    }

    public boolean hasHangupId() {
        return this.hangup_id != null;
    }

    public boolean hasCallDuration() {
        return this.call_duration != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    public boolean hasInviteType() {
        return this.inviteType != null;
    }

    public boolean hasMsgBody() {
        return this.msg_body != null;
    }

    public boolean hasMsgExt() {
        return this.msg_ext != null;
    }

    /**
     * Converts between the message and the protobuf wire format; LENGTH_DELIMITED is the encoding
     * used when this message is nested inside another.
     */
    private static final class ProtoAdapter_VoipStateMessage extends ProtoAdapter<VoipStateMessage> {
        public ProtoAdapter_VoipStateMessage() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, VoipStateMessage.class);
        }

        public int encodedSize(VoipStateMessage value) {
            // Must equal the byte count encode writes, since Wire sizes buffers and length
            // prefixes from it; null fields add 0 and unknown fields add their raw length.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.caller_id) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.hangup_id) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.call_duration) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.status) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.inviteType) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.msg_body) + ProtoAdapter.BYTES.encodedSizeWithTag(7, value.msg_ext) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, VoipStateMessage value) throws IOException {
            // Writes the known fields in tag order; encodeWithTag writes nothing for a null value,
            // so absent fields produce no bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.caller_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.hangup_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.call_duration);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.status);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.inviteType);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.msg_body);
            ProtoAdapter.BYTES.encodeWithTag(writer, 7, value.msg_ext);
            // Unknown fields go after all known ones, so a decoded message re-emits its
            // unrecognised tags on encode, though possibly at a different position than they
            // arrived.
            writer.writeBytes(value.unknownFields());
        }

        public VoipStateMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and the matching endMessage bound this message's bytes, so nested
            // decoding stops at its length limit.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // nextTag returns -1 at the end of this message's bytes; build then runs with
                // whatever tags were seen.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // A tag that appears more than once overwrites the earlier value, so the
                        // last occurrence wins.
                        builder.setCallerId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setHangupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setCallDuration(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setInviteType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setMsgBody(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setMsgExt(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // kept in the builder rather than dropped.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public VoipStateMessage redact(VoipStateMessage value) {
            // Removes only the unknown fields; all seven known fields are kept unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable accumulator whose setters return this for chaining; setting null marks a field
     * absent.
     */
    public static final class Builder extends Message.Builder<VoipStateMessage, Builder> {
        public Long call_duration;
        public Long caller_id;
        public Long hangup_id;
        public Integer inviteType;
        public String msg_body;
        public ByteString msg_ext;
        public Integer status;

        public Builder setCallerId(Long caller_id2) {
            this.caller_id = caller_id2;
            return this;
        }

        public Builder setHangupId(Long hangup_id2) {
            this.hangup_id = hangup_id2;
            return this;
        }

        public Builder setCallDuration(Long call_duration2) {
            this.call_duration = call_duration2;
            return this;
        }

        public Builder setStatus(Integer status2) {
            this.status = status2;
            return this;
        }

        public Builder setInviteType(Integer inviteType2) {
            this.inviteType = inviteType2;
            return this;
        }

        public Builder setMsgBody(String msg_body2) {
            this.msg_body = msg_body2;
            return this;
        }

        public Builder setMsgExt(ByteString msg_ext2) {
            this.msg_ext = msg_ext2;
            return this;
        }

        /**
         * Performs no required-field check, so a builder with nothing set yields a message with
         * every field null.
         */
        public VoipStateMessage build() {
            return new VoipStateMessage(this.caller_id, this.hangup_id, this.call_duration, this.status, this.inviteType, this.msg_body, this.msg_ext, super.buildUnknownFields());
        }
    }
}
