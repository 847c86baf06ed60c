/*
 * Defines a small protobuf record pairing a user id (tag 1) with a modifyTime (tag 2), both 64-bit
 * unsigned, on the Wire runtime. Unlike the request types, its build() does not check either
 * field. So an instance may hold nulls, and equals, hashCode and the getters all handle that case.
 * It can be made through the Builder or directly with the two-argument constructor, which has no
 * unknown fields. The adapter encodes and decodes it and keeps unknown tags.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import java.io.IOException;
import okio.ByteString;

public final class StarFriend extends Message<StarFriend, StarFriend.Builder> {
    public static final ProtoAdapter<StarFriend> ADAPTER = new StarFriendAdapter();
    public static final Long DEFAULT_MODIFY_TIME = Long.valueOf(0);
    public static final Long DEFAULT_USER_ID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long modifyTime;
    /**
     * Both fields carry the REQUIRED label, but nothing in this class checks it, so either may be
     * null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    public static final class Builder extends Message.Builder<StarFriend, Builder> {
        public Long modifyTime;
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setModifyTime(Long modifyTime) {
            this.modifyTime = modifyTime;
            return this;
        }

        public StarFriend build() {
            // Passes both fields through as they are, null or not.
            return new StarFriend(this.userId, this.modifyTime, super.buildUnknownFields());
        }
    }

    private static final class StarFriendAdapter extends ProtoAdapter<StarFriend> {
        public StarFriendAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, StarFriend.class);
        }

        public int encodedSize(StarFriend value) {
            // A null field adds nothing to the size, because encode() writes nothing for it, so a
            // message with neither field set is only as long as its unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.modifyTime) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, StarFriend value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.modifyTime);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads until the end-of-message marker, setting each known field as it appears; a field
         * that never arrives stays null in the result.
         */
        public StarFriend decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setModifyTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept as raw bytes so re-encoding writes them back.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public StarFriend redact(StarFriend value) {
            // Redaction keeps both fields and only clears unknown fields.
            Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public StarFriend(Long userId, Long modifyTime) {
        // Starts with no unknown fields, for values made in code rather than decoded.
        this(userId, modifyTime, ByteString.EMPTY);
    }

    public StarFriend(Long userId, Long modifyTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.modifyTime = modifyTime;
    }

    public Builder newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.modifyTime = this.modifyTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof StarFriend)) {
            return false;
        }
        StarFriend o = (StarFriend) other;
        // Uses a null-tolerant comparison, so two instances with the same null fields are equal.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.userId, o.userId) && com.squareup.wire.internal.Internal.equals(this.modifyTime, o.modifyTime)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null field adds 0 before the next multiply, so userId 5 with a null modifyTime and
        // unknown-field hash 1 gives (1*37+5)*37+0 = 1554; the result is cached after the first
        // call.
        result = (((unknownFields().hashCode() * 37) + (this.userId != null ? this.userId.hashCode() : 0)) * 37) + (this.modifyTime != null ? this.modifyTime.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Fields are always printed, so a missing value appears as "null".
        builder.append(", userId=").append(this.userId);
        builder.append(", modifyTime=").append(this.modifyTime);
        return builder.replace(0, 2, "StarFriend{").append('}').toString();
    }

    /**
     * Returns 0 when userId is null; getModifyTime below falls back to 0 in the same way.
     */
    public Long getUserId() {
        if (this.userId == null) {
            return DEFAULT_USER_ID;
        }
        return this.userId;
    }

    public Long getModifyTime() {
        if (this.modifyTime == null) {
            return DEFAULT_MODIFY_TIME;
        }
        return this.modifyTime;
    }
}
