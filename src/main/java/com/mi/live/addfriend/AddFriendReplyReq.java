/*
 * Models an immutable protobuf message on the Wire runtime with six optional fields: five unsigned
 * 64-bit numbers under tags 1 to 4 and 6, and one string under tag 5. Callers fill a Builder and
 * call build(), or start from newBuilder() on an existing message. The nested adapter, published
 * as ADAPTER, writes a message as bytes in tag order 1 to 6 and reads it back. Tags the adapter
 * does not know are kept as raw unknown fields during decode and written back unchanged after the
 * known ones on encode, so a decode and re-encode keeps them. equals, hashCode and toString cover
 * the six fields plus those unknown bytes.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class AddFriendReplyReq extends Message<AddFriendReplyReq, AddFriendReplyReq.Builder> {
    /**
     * Single shared adapter; the constructor hands it to the Message base, so encoding any
     * instance goes through this object.
     */
    public static final ProtoAdapter<AddFriendReplyReq> ADAPTER = new AddFriendReplyReqAdapter();
    /**
     * Zero defaults for the numeric fields; nothing in this class substitutes them for null, so
     * readers of the public fields see null when a tag was absent.
     */
    public static final Long DEFAULT_EXPIRETIME = Long.valueOf(0);
    public static final Long DEFAULT_MESSAGEFROM = Long.valueOf(0);
    public static final Long DEFAULT_MESSAGETO = Long.valueOf(0);
    public static final Long DEFAULT_TARGETID = Long.valueOf(0);
    public static final Long DEFAULT_USERID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Tags, not declaration order, set the wire layout; each field is null when its tag was never
     * set or decoded, and UINT64 values above Long.MAX_VALUE appear here as negative Longs.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long expireTime;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String message;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long messageFrom;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long messageTo;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long targetId;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long userId;

    private static final class AddFriendReplyReqAdapter extends ProtoAdapter<AddFriendReplyReq> {
        public AddFriendReplyReqAdapter() {
            // Declares the message as length-delimited, which is how it is framed when written as
            // a field of another message.
            super(FieldEncoding.LENGTH_DELIMITED, AddFriendReplyReq.class);
        }

        /**
         * Must stay in step with encode, tag for tag and adapter for adapter, since the size is
         * used to frame the bytes; null fields add nothing, and unknown bytes count at their raw
         * size because encode copies them verbatim.
         */
        public int encodedSize(AddFriendReplyReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.messageFrom)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.messageTo)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.message)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.expireTime) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, AddFriendReplyReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.messageFrom);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.messageTo);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.message);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.expireTime);
            // Unknown fields go last, as the exact bytes captured during decode.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until the end of this message; each setter overwrites any earlier value, so
         * if a tag occurs twice the last occurrence wins.
         */
        public AddFriendReplyReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's fields.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTargetId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setMessageFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setMessageTo(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setMessage(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setExpireTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and stored,
                        // so fields outside tags 1 to 6 survive a decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Must pair with the token from beginMessage; a message with no fields still builds,
            // with every field null.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Keeps every known field and drops only the unknown bytes, returning a new message.
         */
        public AddFriendReplyReq redact(AddFriendReplyReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable and unchecked: any field may be left null, and build() performs no validation.
     */
    public static final class Builder extends Message.Builder<AddFriendReplyReq, Builder> {
        public Long expireTime;
        public String message;
        public Long messageFrom;
        public Long messageTo;
        public Long targetId;
        public Long userId;

        public Builder setExpireTime(Long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageFrom(Long messageFrom) {
            this.messageFrom = messageFrom;
            return this;
        }

        public Builder setMessageTo(Long messageTo) {
            this.messageTo = messageTo;
            return this;
        }

        public Builder setTargetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Unknown fields gathered through addUnknownField or addUnknownFields are packed into one
         * ByteString here.
         */
        public AddFriendReplyReq build() {
            return new AddFriendReplyReq(this.userId, this.targetId, this.messageFrom, this.messageTo, this.message, this.expireTime, super.buildUnknownFields());
        }
    }

    /**
     * Fields are stored as given, nulls included; the base keeps the adapter and the unknown
     * bytes.
     */
    public AddFriendReplyReq(Long userId, Long targetId, Long messageFrom, Long messageTo, String message, Long expireTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.targetId = targetId;
        this.messageFrom = messageFrom;
        this.messageTo = messageTo;
        this.message = message;
        this.expireTime = expireTime;
    }

    /**
     * Copies every field plus the unknown bytes, so a changed copy can be built while this
     * instance stays untouched.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.targetId = this.targetId;
        builder.messageFrom = this.messageFrom;
        builder.messageTo = this.messageTo;
        builder.message = this.message;
        builder.expireTime = this.expireTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AddFriendReplyReq)) {
            return false;
        }
        AddFriendReplyReq o = (AddFriendReplyReq) other;
        // Unknown bytes take part in equality, so two messages with the same six fields but
        // different passthrough data are not equal; Internal.equals treats two nulls as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.userId, o.userId) && Internal.equals(this.targetId, o.targetId) && Internal.equals(this.messageFrom, o.messageFrom) && Internal.equals(this.messageTo, o.messageTo) && Internal.equals(this.message, o.message) && Internal.equals(this.expireTime, o.expireTime)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        // The hash is cached in the inherited field with 0 meaning not yet computed, so a message
        // whose hash really is 0 recomputes it on each call.
        if (result != 0) {
            return result;
        }
        int expireTimeHash;
        // Folds the unknown-field hash and each field in tag order with a factor of 37 in wrapping
        // int arithmetic, null counting as 0; with unknown hash U, only userId=2 set and the rest
        // null, the result is U*37^6 + 2*37^5.
        int hashCode = ((((((((((unknownFields().hashCode() * 37) + (this.userId != null ? this.userId.hashCode() : 0)) * 37) + (this.targetId != null ? this.targetId.hashCode() : 0)) * 37) + (this.messageFrom != null ? this.messageFrom.hashCode() : 0)) * 37) + (this.messageTo != null ? this.messageTo.hashCode() : 0)) * 37) + (this.message != null ? this.message.hashCode() : 0)) * 37;
        if (this.expireTime != null) {
            expireTimeHash = this.expireTime.hashCode();
        } else {
            expireTimeHash = 0;
        }
        result = hashCode + expireTimeHash;
        this.hashCode = result;
        return result;
    }

    /**
     * Only non-null fields appear, each prefixed by ", ".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.userId != null) {
            builder.append(", userId=").append(this.userId);
        }
        if (this.targetId != null) {
            builder.append(", targetId=").append(this.targetId);
        }
        if (this.messageFrom != null) {
            builder.append(", messageFrom=").append(this.messageFrom);
        }
        if (this.messageTo != null) {
            builder.append(", messageTo=").append(this.messageTo);
        }
        if (this.message != null) {
            builder.append(", message=").append(this.message);
        }
        if (this.expireTime != null) {
            builder.append(", expireTime=").append(this.expireTime);
        }
        // Replacing the first two characters swaps the leading ", " for the class name; with every
        // field null the buffer is empty, replace clamps its end to length 0, and the output is
        // AddFriendReplyReq{}. The message text is printed as is, not quoted.
        return builder.replace(0, 2, "AddFriendReplyReq{").append('}').toString();
    }
}
