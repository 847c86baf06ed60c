/*
 * Wraps one optional FDUser as a protobuf message with the Wire runtime, with tag 1 holding the
 * user as a nested length-delimited record. The adapter encodes that record and any preserved
 * unknown fields, decodes by filling a Builder, and redacts by handing the user to FDUser's own
 * adapter. toByteArray and parseFrom convert to and from byte arrays. getUser substitutes a
 * freshly built FDUser when none is set.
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

public final class AtData extends Message<AtData, AtData.Builder> {
    public static final ProtoAdapter<AtData> ADAPTER = new ProtoAdapter_AtData();
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDUser#ADAPTER")
    public final FDUser user;

    private static final class ProtoAdapter_AtData extends ProtoAdapter<AtData> {
        public ProtoAdapter_AtData() {
            super(FieldEncoding.LENGTH_DELIMITED, AtData.class);
        }

        @Override
        public int encodedSize(AtData value) {
            // A null user contributes 0 bytes, so an AtData with no user and no unknown fields
            // encodes to an empty array.
            return FDUser.ADAPTER.encodedSizeWithTag(1, value.user) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AtData value) throws IOException {
            FDUser.ADAPTER.encodeWithTag(writer, 1, value.user);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AtData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    if (tag != 1) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        // If tag 1 appears more than once, setUser replaces the earlier user with
                        // the last one read.
                        builder.setUser(FDUser.ADAPTER.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public AtData redact(AtData value) {
            Builder newBuilder = value.newBuilder();
            // The user is redacted by its own adapter only when present, and unknown fields are
            // dropped below.
            if (newBuilder.user != null) {
                newBuilder.user = FDUser.ADAPTER.redact(newBuilder.user);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public AtData(FDUser user) {
        this(user, ByteString.EMPTY);
    }

    public AtData(FDUser user, ByteString unknownFields) {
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
        if (!(other instanceof AtData)) {
            return false;
        }
        AtData atData = (AtData) other;
        if (!unknownFields().equals(atData.unknownFields()) || !Internal.equals(this.user, atData.user)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached after the first call, with 0 meaning not yet computed.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        i = unknownFields().hashCode() * 37;
        FDUser fDUser = this.user;
        i += fDUser != null ? fDUser.hashCode() : 0;
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // With no user the builder is empty, and replace simply inserts the prefix, giving
        // AtData{}.
        if (this.user != null) {
            stringBuilder.append(", user=");
            stringBuilder.append(this.user);
        }
        // replace the leading ", " with the type name
        return stringBuilder.replace(0, 2, "AtData{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<AtData, Builder> {
        public FDUser user;

        public Builder setUser(FDUser user) {
            this.user = user;
            return this;
        }

        @Override
        public AtData build() {
            return new AtData(this.user, super.buildUnknownFields());
        }
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * An empty array decodes to an AtData with no user.
     */
    public static final AtData parseFrom(byte[] arr) throws IOException {
        return ADAPTER.decode(arr);
    }

    public FDUser getUser() {
        FDUser fDUser = this.user;
        if (fDUser == null) {
            // When no user is set, returns whatever an empty FDUser.Builder builds, a new object
            // on each call, rather than null. hasUser tells whether a user was actually present.
            return new FDUser.Builder().build();
        }
        return fDUser;
    }

    public boolean hasUser() {
        return this.user != null;
    }
}
