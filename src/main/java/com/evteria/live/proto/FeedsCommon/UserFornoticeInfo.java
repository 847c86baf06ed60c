/*
 * Wraps a FornoticeInfo message together with a booked flag and an optional UserBrief as a Wire
 * protobuf message. Its adapter encodes tags 1 and 3 by delegating to the nested messages' own
 * ADAPTERs and tag 2 as a bool, then appends unknown fields. Decode rebuilds the nested messages
 * through those same adapters. Getters return a default in place of null, building a new empty
 * nested message on each call, and the has* methods report presence. redact passes nested messages
 * through their adapters' redact and drops unknown fields.
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UserFornoticeInfo
        extends Message<UserFornoticeInfo, UserFornoticeInfo.Builder> {
    /**
     * Codec shared by toByteArray, parseFrom and the Message base class; it relies on
     * FornoticeInfo.ADAPTER and UserBrief.ADAPTER for the nested fields.
     */
    public static final ProtoAdapter<UserFornoticeInfo> ADAPTER = new UserFornoticeInfoAdapter();
    public static final Boolean DEFAULT_IS_BOOKED = Boolean.valueOf(false);
    private static final long serialVersionUID = 0L;
    /**
     * Required, but build() does not check it; the redact path assumes it is set.
     */
    @WireField(tag = 1, adapter = "com.evteria.live.proto.FeedsCommon.FornoticeInfo#ADAPTER", label = WireField.Label.REQUIRED)
    public final FornoticeInfo fornotice_info;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_booked;
    /**
     * Optional nested message; null means tag 3 was absent, and nothing is written for it on
     * encode.
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.FeedsCommon.UserBrief#ADAPTER")
    public final UserBrief user_info;

    public UserFornoticeInfo(FornoticeInfo fornotice_info, Boolean is_booked, UserBrief user_info) {
        this(fornotice_info, is_booked, user_info, ByteString.EMPTY);
    }

    /**
     * Keeps the given nested messages by reference without validation; unknownFields holds the
     * bytes of tags this class does not recognise.
     */
    public UserFornoticeInfo(FornoticeInfo fornotice_info, Boolean is_booked, UserBrief user_info, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fornotice_info = fornotice_info;
        this.is_booked = is_booked;
        this.user_info = user_info;
    }

    @Override
    public Builder newBuilder() {
        // The builder receives the same nested message references; reassigning them in the builder
        // does not affect this instance, whose fields are final.
        Builder builder = new Builder();
        builder.fornotice_info = this.fornotice_info;
        builder.is_booked = this.is_booked;
        builder.user_info = this.user_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserFornoticeInfo)) {
            return false;
        }
        UserFornoticeInfo o = (UserFornoticeInfo) other;
        // fornotice_info is compared null-safely, like the optional fields.
        return (unknownFields().equals(o.unknownFields())) &&
                (com.squareup.wire.internal.Internal.equals(this.fornotice_info, o.fornotice_info)) &&
                (com.squareup.wire.internal.Internal.equals(this.is_booked, o.is_booked)) &&
                (com.squareup.wire.internal.Internal.equals(this.user_info, o.user_info));
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 as the not-yet-computed marker; each
        // nested message contributes its own hashCode.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Same null handling as equals; an unset fornotice_info contributes 0.
            result = result * 37 + (this.fornotice_info != null ? this.fornotice_info.hashCode() : 0);
            result = result * 37 + (this.is_booked != null ? this.is_booked.hashCode() : 0);
            result = result * 37 + (this.user_info != null ? this.user_info.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // fornotice_info is always appended, printing "null" when unset, which guarantees the
        // leading ", " that replace removes; with is_booked=true the result reads
        // "UserFornoticeInfo{fornotice_info=<nested toString>, is_booked=true}".
        builder.append(", fornotice_info=").append(this.fornotice_info);
        if (this.is_booked != null) {
            builder.append(", is_booked=").append(this.is_booked);
        }
        if (this.user_info != null) {
            builder.append(", user_info=").append(this.user_info);
        }
        return builder.replace(0, 2, "UserFornoticeInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final UserFornoticeInfo parseFrom(byte[] data)
            throws IOException {
        return ADAPTER.decode(data);
    }

    public FornoticeInfo getFornoticeInfo() {
        if (this.fornotice_info == null) {
            // Builds a fresh default instance on every call when unset, so repeated calls return
            // distinct objects; use hasFornoticeInfo() to test presence instead of inspecting this
            // result.
            return new FornoticeInfo.Builder().build();
        }
        return this.fornotice_info;
    }

    /**
     * Returns DEFAULT_IS_BOOKED, which is false, when unset; hasIsBooked() separates that case
     * from an explicit false.
     */
    public Boolean getIsBooked() {
        if (this.is_booked == null) {
            return DEFAULT_IS_BOOKED;
        }
        return this.is_booked;
    }

    public UserBrief getUserInfo() {
        if (this.user_info == null) {
            // The empty UserBrief has every field null, so its getters return their defaults and
            // its has* methods return false.
            return new UserBrief.Builder().build();
        }
        return this.user_info;
    }

    public boolean hasFornoticeInfo() {
        return this.fornotice_info != null;
    }

    public boolean hasIsBooked() {
        return this.is_booked != null;
    }

    public boolean hasUserInfo() {
        return this.user_info != null;
    }

    private static final class UserFornoticeInfoAdapter
            extends ProtoAdapter<UserFornoticeInfo> {
        public UserFornoticeInfoAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, UserFornoticeInfo.class);
        }

        @Override
        public int encodedSize(UserFornoticeInfo value) {
            // Nested messages are sized through their own adapters, which add the tag and length
            // prefix; this total must match what encode writes.
            return FornoticeInfo.ADAPTER.encodedSizeWithTag(1, value.fornotice_info) +
                    ProtoAdapter.BOOL.encodedSizeWithTag(2, value.is_booked) +
                    UserBrief.ADAPTER.encodedSizeWithTag(3, value.user_info) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserFornoticeInfo value)
                throws IOException {
            // Writes tags 1, 2 and 3 in order, skipping null fields, then the preserved unknown
            // bytes.
            FornoticeInfo.ADAPTER.encodeWithTag(writer, 1, value.fornotice_info);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.is_booked);
            UserBrief.ADAPTER.encodeWithTag(writer, 3, value.user_info);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserFornoticeInfo decode(ProtoReader reader)
                throws IOException {
            UserFornoticeInfo.Builder builder = new UserFornoticeInfo.Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // Each nested field is decoded by its own adapter from a length-delimited
                        // sub-range; a repeated tag replaces the earlier value.
                        builder.setFornoticeInfo(FornoticeInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setIsBooked(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 3:
                        builder.setUserInfo(UserBrief.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags keep their wire type and bytes, so re-encoding
                        // reproduces them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Absent tags leave their builder fields null in the built message.
            return builder.build();
        }

        @Override
        public UserFornoticeInfo redact(UserFornoticeInfo value) {
            UserFornoticeInfo.Builder builder = value.newBuilder();
            builder.fornotice_info = FornoticeInfo.ADAPTER.redact(builder.fornotice_info);
            // user_info is optional, so it is redacted only when present; UserBrief's redaction
            // strips its own unknown fields.
            if (builder.user_info != null) {
                builder.user_info = UserBrief.ADAPTER.redact(builder.user_info);
            }
            // This message's unknown fields are dropped too, so redacted output contains only
            // known tags.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * build() does not enforce the required field; a message without fornotice_info can be
     * created.
     */
    public static final class Builder
            extends Message.Builder<UserFornoticeInfo, Builder> {
        public FornoticeInfo fornotice_info;
        public Boolean is_booked;
        public UserBrief user_info;

        /**
         * Setters return the builder for chaining and accept null, which clears the field.
         */
        public Builder setFornoticeInfo(FornoticeInfo fornotice_info) {
            this.fornotice_info = fornotice_info;
            return this;
        }

        public Builder setIsBooked(Boolean is_booked) {
            this.is_booked = is_booked;
            return this;
        }

        public Builder setUserInfo(UserBrief user_info) {
            this.user_info = user_info;
            return this;
        }

        @Override
        public UserFornoticeInfo build() {
            // Hands the fields and the collected unknown fields to the full constructor.
            return new UserFornoticeInfo(this.fornotice_info, this.is_booked, this.user_info, super.buildUnknownFields());
        }
    }
}
