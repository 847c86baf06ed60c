/*
 * Pairs a UserInfo (tag 1) with a NumerousLink (tag 2) as one immutable Wire protobuf message,
 * each field being a nested message. Encode, decode and redact hand each field to that type's own
 * ADAPTER. Undeclared tags are kept as raw bytes and re-emitted, so a round trip preserves them.
 * toByteArray and parseFrom are the byte entry points. The getters substitute an empty built
 * message for a null field, while the has methods report whether the field was actually set.
 */
package com.evteria.live.proto.Match;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.Account.UserInfo;

import okio.ByteString;

import java.io.IOException;

public final class MatchUserInfo extends Message<MatchUserInfo, MatchUserInfo.Builder> {
    public static final ProtoAdapter<MatchUserInfo> ADAPTER;
    private static final long serialVersionUID = 0;
    /**
     * Declared before userInfo, but encode always writes tag 1 first and then tag 2.
     */
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Match.NumerousLink#ADAPTER")
    public final NumerousLink numrousLink;
    @WireField(tag = 1, adapter = "com.evteria.live.proto.Account.UserInfo#ADAPTER")
    public final UserInfo userInfo;

    public static final class Builder extends Message.Builder<MatchUserInfo, Builder> {
        public NumerousLink numrousLink;
        public UserInfo userInfo;

        public Builder setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder setNumrousLink(NumerousLink numrousLink) {
            this.numrousLink = numrousLink;
            return this;
        }

        @Override
        public MatchUserInfo build() {
            return new MatchUserInfo(this.userInfo, this.numrousLink, super.buildUnknownFields());
        }
    }

    private static final class MatchUserInfoAdapter extends ProtoAdapter<MatchUserInfo> {
        public MatchUserInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MatchUserInfo.class);
        }

        @Override
        public int encodedSize(MatchUserInfo value) {
            // Each nested size includes its tag and length prefix. A null field adds 0.
            return (UserInfo.ADAPTER.encodedSizeWithTag(1, value.userInfo) + NumerousLink.ADAPTER.encodedSizeWithTag(2, value.numrousLink)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MatchUserInfo value) throws IOException {
            UserInfo.ADAPTER.encodeWithTag(writer, 1, value.userInfo);
            NumerousLink.ADAPTER.encodeWithTag(writer, 2, value.numrousLink);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MatchUserInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // The setter replaces any earlier value, so if tag 1 appears twice the
                        // last occurrence wins instead of being merged.
                        builder.setUserInfo(UserInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setNumrousLink(NumerousLink.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Keeps an undeclared tag's raw value so encode can write it back
                        // unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MatchUserInfo redact(MatchUserInfo value) {
            Builder builder = value.newBuilder();
            // Redaction recurses into each non-null nested message, so their own redacted fields
            // are cleared too, and then unknown fields are dropped.
            if (builder.userInfo != null) {
                builder.userInfo = UserInfo.ADAPTER.redact(builder.userInfo);
            }
            if (builder.numrousLink != null) {
                builder.numrousLink = NumerousLink.ADAPTER.redact(builder.numrousLink);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new MatchUserInfoAdapter();
    }

    public MatchUserInfo(UserInfo userInfo, NumerousLink numrousLink) {
        this(userInfo, numrousLink, ByteString.EMPTY);
    }

    public MatchUserInfo(UserInfo userInfo, NumerousLink numrousLink, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userInfo = userInfo;
        this.numrousLink = numrousLink;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userInfo = this.userInfo;
        builder.numrousLink = this.numrousLink;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof MatchUserInfo)) {
            return false;
        }
        MatchUserInfo o = (MatchUserInfo) other;
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.userInfo, o.userInfo) && Internal.equals(this.numrousLink, o.numrousLink))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // This uses the same 37-multiplier scheme as the other messages. With userInfo null, the
        // result is (u*37+0)*37 + numrousLink's hash, where u is the unknown-field hash. A 0
        // result is not cached.
        result = ((((unknownFields().hashCode() * 37) + (this.userInfo != null ? this.userInfo.hashCode() : 0)) * 37) + (this.numrousLink != null ? this.numrousLink.hashCode() : 0));
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With both fields null the builder is empty. replace(0, 2) then just inserts the prefix,
        // giving "MatchUserInfo{}".
        if (this.userInfo != null) {
            builder.append(", userInfo=").append(this.userInfo);
        }
        if (this.numrousLink != null) {
            builder.append(", numrousLink=").append(this.numrousLink);
        }
        return builder.replace(0, 2, "MatchUserInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Produces exactly encodedSize bytes, and parseFrom reverses the conversion.
        return ADAPTER.encode(this);
    }

    public static final MatchUserInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public UserInfo getUserInfo() {
        // A null field yields a newly built empty UserInfo on each call. The result is equal to
        // another empty UserInfo but a different object each time, and it is never stored back.
        return this.userInfo == null ? new com.evteria.live.proto.Account.UserInfo.Builder().build() : this.userInfo;
    }

    public NumerousLink getNumrousLink() {
        // Same rule as getUserInfo: an empty NumerousLink is built fresh whenever the field is
        // null.
        return this.numrousLink == null ? new NumerousLink.Builder().build() : this.numrousLink;
    }

    public boolean hasUserInfo() {
        // Use this rather than comparing getUserInfo to null, since that getter never returns
        // null.
        return this.userInfo != null;
    }

    public boolean hasNumrousLink() {
        return this.numrousLink != null;
    }
}
