/*
 * RecommendUser is an immutable Wire protobuf message that wraps a single FDUser under tag 1. It
 * uses the same pattern as the other messages: a nested ProtoAdapter for encoding, decoding and
 * redaction, and a Builder that decode() fills before calling build(). Tags other than 1 are kept
 * as raw unknown fields, written back on encode, and counted by equals and hashCode.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RecommendUser extends Message<RecommendUser, RecommendUser.Builder> {
    public static final ProtoAdapter<RecommendUser> ADAPTER = new ProtoAdapter_RecommendUser();
    private static final long serialVersionUID = 0;
    /**
     * The only known field; when null it is left out of encodings and getUser() returns an empty
     * FDUser.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser#ADAPTER")
    public final FDUser user;

    public static final class Builder extends Message.Builder<RecommendUser, Builder> {
        public FDUser user;

        public Builder setUser(FDUser user) {
            this.user = user;
            return this;
        }

        @Override
        public RecommendUser build() {
            return new RecommendUser(this.user, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_RecommendUser extends ProtoAdapter<RecommendUser> {
        public ProtoAdapter_RecommendUser() {
            super(FieldEncoding.LENGTH_DELIMITED, RecommendUser.class);
        }

        @Override
        public int encodedSize(RecommendUser value) {
            // Must match encode() byte for byte, because Wire uses this size as the length prefix
            // when the message is nested; a null user adds 0.
            return FDUser.ADAPTER.encodedSizeWithTag(1, value.user) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RecommendUser value) throws IOException {
            FDUser.ADAPTER.encodeWithTag(writer, 1, value.user);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RecommendUser decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 means this message's bytes are all consumed.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // If tag 1 appears more than once, the last one replaces the earlier value
                    // rather than merging with it.
                    builder.setUser(FDUser.ADAPTER.decode(reader));
                }
            }
        }

        @Override
        public RecommendUser redact(RecommendUser value) {
            // Works on a copy, redacts the nested user, and then drops the unknown bytes, whose
            // content cannot be checked.
            Builder builder = value.newBuilder();
            if (builder.user != null) {
                builder.user = FDUser.ADAPTER.redact(builder.user);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public RecommendUser(FDUser user) {
        // No unknown fields for messages built directly.
        this(user, ByteString.EMPTY);
    }

    public RecommendUser(FDUser user, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user = user;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user = this.user;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RecommendUser)) {
            return false;
        }
        RecommendUser o = (RecommendUser) other;
        // Unknown bytes take part in equality, so the same user with different extra tags compares
        // unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.user, o.user)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // 0 is the "not yet computed" marker in the base class's cached hash field.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + (this.user != null ? this.user.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.user != null) {
            builder.append(", user=");
            builder.append(this.user);
        }
        // With no user set, the result is "RecommendUser{}"; otherwise the leading ", " is
        // replaced by the class name.
        return builder.replace(0, 2, "RecommendUser{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final RecommendUser parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public FDUser getUser() {
        if (this.user == null) {
            // Builds a new empty FDUser on each call when user is absent; use hasUser() to tell
            // absent from empty.
            return new com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser.Builder().build();
        }
        return this.user;
    }

    public boolean hasUser() {
        return this.user != null;
    }
}
