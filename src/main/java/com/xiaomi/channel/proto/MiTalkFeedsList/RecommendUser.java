/*
 * Wraps one nested FDUser message under tag 1 and converts it to and from protobuf bytes through
 * the Wire runtime. The nested adapter hands the user's own bytes to FDUser.ADAPTER, so size,
 * encode, decode and redact all recurse into that type. Tags other than 1 are kept as raw unknown
 * fields. Builder gathers the user and the unknown fields, build() produces the immutable message,
 * and getUser replaces an absent user with an empty FDUser.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser;

import okio.ByteString;

import java.io.IOException;

public final class RecommendUser extends Message<RecommendUser, RecommendUser.Builder> {
    public static final ProtoAdapter<RecommendUser> ADAPTER = new ProtoAdapter_RecommendUser();
    private static final long serialVersionUID = 0;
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
            // The size comes from FDUser's adapter, which counts the tag, the length prefix and
            // the nested body; a null user adds nothing.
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
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // The nested adapter reads only the embedded user's length-delimited
                            // span; a second tag 1 replaces the first user rather than merging
                            // into it.
                            builder.setUser(FDUser.ADAPTER.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Other tags are kept raw, so encode writes them back unchanged.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public RecommendUser redact(RecommendUser value) {
            Builder builder = value.newBuilder();
            // The null check must come before the recursive call, and the user is redacted with
            // its own adapter, so FDUser's redaction rules also apply to the nested message.
            if (builder.user != null) {
                builder.user = FDUser.ADAPTER.redact(builder.user);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public RecommendUser(FDUser user) {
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
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.user, o.user)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // When the cached value is nonzero it is reused; otherwise the hash is the unknown-field
        // hash times 37 plus the user's hash, or plus 0 when there is no user.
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
            builder.append(", user=").append(this.user);
        }
        // With no user set the builder is empty, so replace just inserts the prefix and the result
        // is RecommendUser{}.
        return builder.replace(0, 2, "RecommendUser{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final RecommendUser parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public FDUser getUser() {
        // When the user is absent, each call returns a new empty FDUser, so callers can chain
        // getters without null checks but cannot compare the result by identity; hasUser tells the
        // two cases apart.
        return this.user == null ? new FDUser.Builder().build() : this.user;
    }

    public boolean hasUser() {
        return this.user != null;
    }
}
